/*
 * Binds a list layout made of a RecyclerView and a text view for the empty state. inflate places
 * the layout's views directly into a required parent and binds that parent, so root is the
 * caller's container. bind finds the list and then the text by ID beneath it, and throws naming
 * the first one missing.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.R;

import java.util.Objects;

public final class RecyclerListBinding implements ViewBinding {
  /** The root view. */
  public final View root;

  /** View containing the list. */
  public final RecyclerView recyclerView;

  /** View containing the empty text. */
  public final MaterialTextView emptyText;

  public RecyclerListBinding(
      View rootView, RecyclerView recyclerView, MaterialTextView emptyText) {
    root = rootView;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }

  @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public static RecyclerListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // A null parent fails here with a message naming the parameter, before inflation.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent; bind then searches parent, since the inflater's
    // return value is not kept.
    inflater.inflate(R.layout.recycler_list, parent);
    return bind(parent);
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block to report the first required view that is missing.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_text;
      MaterialTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any container holding both children binds successfully.
      return new RecyclerListBinding(rootView, recyclerView, emptyText);
    }
    // If the list is missing, id is still R.id.recyclerView here and names it in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
