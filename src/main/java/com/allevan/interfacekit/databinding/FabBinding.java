/*
 * Wraps a layout that holds a single floating action button. inflate adds the layout into a
 * required parent and binds that parent, so root is the caller's container rather than a newly
 * created view. bind finds the button beneath it or throws a NullPointerException naming the
 * button's ID.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.allevan.interfacekit.R;

import java.util.Objects;

public final class FabBinding implements ViewBinding {
  /** The root view. */
  public final View root;

  /** View containing the floating action button. */
  public final FloatingActionButton fab;

  public FabBinding(
      View rootView, FloatingActionButton fab) {
    root = rootView;
    this.fab = fab;
  }

  @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public static FabBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // A null parent fails here, before the inflater is used.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent, which is why bind is given parent instead of the
    // inflater's return value.
    inflater.inflate(R.layout.include_fab, parent);
    return bind(parent);
  }

  @NonNull
  public static FabBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.fab;
    // The search covers only views beneath rootView, so the button must be a descendant of the
    // container passed in.
    FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
    if (fab == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FabBinding(rootView, fab);
  }
}
