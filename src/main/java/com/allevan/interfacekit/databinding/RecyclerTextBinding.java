/*
 * Binds the recycler-text layout, inflated straight into a required parent, to a RecyclerView and
 * a MaterialTextView. The parent becomes rootView. bind looks up the list before the label and
 * stops at the first id it cannot find.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.ResourceIds;

import java.util.Objects;

public final class RecyclerTextBinding implements ViewBinding {
  public final View rootView;

  public final RecyclerView recyclerView;

  public final MaterialTextView textView;

  public RecyclerTextBinding(View rootView, RecyclerView recyclerView, MaterialTextView textView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Uses the two-argument inflate, which attaches only to a non-null root. For that reason the
   * parent is checked first, and bind then searches it.
   */
  public static RecyclerTextBinding inflateInto(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.recyclerText, parent);
    return bind(parent);
  }

  public static RecyclerTextBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // After a break, id holds recyclerTextList if the list is absent, or recyclerTextLabel if only
    // the label is.
    missingId: {
      id = ResourceIds.recyclerTextList;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.recyclerTextLabel;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new RecyclerTextBinding(rootView, recyclerView, textView);
    }
    // The resource name turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
