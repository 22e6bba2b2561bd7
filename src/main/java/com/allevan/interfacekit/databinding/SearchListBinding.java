/*
 * Binds search_list, a ConstraintLayout root with a divider, a text input layout and its edit
 * text, a RecyclerView and a placeholder view. Either inflate overload yields a detached root,
 * added to parent only when asked. bind looks up the five children in order and casts the root
 * only once all of them are found.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.allevan.interfacekit.R;

/**
 * View binding for the search_list layout.
 */
public final class SearchListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final View divider;

  public final TextInputLayout inputLayout;

  public final TextInputEditText inputEditText;

  public final RecyclerView recyclerView;

  /**
   * Typed only as View, so bind accepts any view type with the placeholder id.
   */
  public final View placeholder;

  public SearchListBinding(ConstraintLayout rootView, View divider, TextInputLayout inputLayout,
      TextInputEditText inputEditText, RecyclerView recyclerView, View placeholder) {
    this.rootView = rootView;
    this.divider = divider;
    this.inputLayout = inputLayout;
    this.inputEditText = inputEditText;
    this.recyclerView = recyclerView;
    this.placeholder = placeholder;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root has no parent, so it receives no layout params from one.
   */
  public static SearchListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating detached and then calling addView lets attachToParent decide attachment; a true flag
   * needs a non-null parent.
   */
  public static SearchListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // The edit text is looked up from rootView, not from inputLayout, so it only needs to be
      // somewhere under the root.
      id = R.id.input_edit_text;
      TextInputEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after all lookups succeed, so a root of another type with
      // every id present fails with ClassCastException.
      return new SearchListBinding((ConstraintLayout) rootView, divider, inputLayout, inputEditText,
          recyclerView, placeholder);
    }
    // If input_layout is missing, id is input_layout here, and neither the edit text nor later
    // views are looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
