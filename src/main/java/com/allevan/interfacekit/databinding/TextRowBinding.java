/*
 * Binds a text row whose root is a LinearLayout, holding a text view and a divider. inflate
 * creates the row unattached, adds it to parent when the flag is set, and passes it to bind. bind
 * finds both children by ID, throws naming the first missing one, and casts the root to
 * LinearLayout.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.R;

public final class TextRowBinding implements ViewBinding {
  
  public final LinearLayout root;
  
  public final MaterialTextView textView;
  
  /**
   * Typed as plain View, so any view with the divider ID satisfies bind, whatever its class.
   */
  public final View divider;

  /**
   * Initializes a new instance of the {@link TextRowBinding} class.. 
   * 
   * @param rootView The root view.
   * @param textView View containing the text.
   * @param divider View containing the divider.
   */
  public TextRowBinding(LinearLayout rootView, MaterialTextView textView, View divider) {
    this.root = rootView;
    this.textView = textView;
    this.divider = divider;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TextRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater set layout parameters; false leaves adding the row to the
    // flag check that follows.
    View view = inflater.inflate(R.layout.text_row, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TextRowBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block to report the first required view that is missing.
    missingId: {
      id = R.id.text_view;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though both children
      // were found.
      return new TextRowBinding((LinearLayout) rootView, textView, divider);
    }
    // With only the divider missing, id holds R.id.divider here, since the text lookup had already
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
