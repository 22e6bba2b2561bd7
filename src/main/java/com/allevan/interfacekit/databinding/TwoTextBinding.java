/*
 * Binds a layout with a ConstraintLayout root holding two text views. inflate creates the view
 * unattached, adds it to parent when asked, and passes it to bind. bind finds the first text and
 * then the second by ID beneath the root. It throws naming the first one that is missing;
 * otherwise it casts the root and returns the binding.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.R;

public final class TwoTextBinding implements ViewBinding {
  
  public final ConstraintLayout root;
  
  public final AppCompatTextView firstText;
  
  public final AppCompatTextView secondText;

  /**
   * Initializes a new instance of the {@link TwoTextBinding} class.. 
   * 
   * @param rootView The root view.
   * @param firstText View containing the first text.
   * @param secondText View containing the second text.
   */
  public TwoTextBinding(ConstraintLayout rootView, AppCompatTextView firstText,
      AppCompatTextView secondText) {
    this.root = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TwoTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attach set to false gives the view layout parameters from
    // parent without adding it yet.
    View view = inflater.inflate(R.layout.two_text, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TwoTextBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up so the failure path can name it.
    int id;
    // Leaves the block to report the first required view that is missing.
    missingId: {
      id = R.id.first_text;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when both
      // texts were found.
      return new TwoTextBinding((ConstraintLayout) rootView, firstText, secondText);
    }
    // If only the second text is absent, id equals R.id.second_text here, and its resource name
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
