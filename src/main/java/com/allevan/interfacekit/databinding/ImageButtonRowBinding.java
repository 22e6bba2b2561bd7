/*
 * Binds a small row layout with a ConstraintLayout root that holds an image button and a text
 * view. inflate creates the row without attaching it, adds it to parent when asked, and hands it
 * to bind. bind finds the button, then the text, and throws naming the first ID that is absent.
 * Otherwise it casts the root and returns the binding.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.R;

public final class ImageButtonRowBinding implements ViewBinding {
  
  public final ConstraintLayout root;
  
  public final AppCompatImageButton actionButton;
  
  public final MaterialTextView actionText;

  /**
   * Initializes a new instance of the {@link ImageButtonRowBinding} class.. 
   * 
   * @param rootView The root view.
   * @param actionButton View containing the action button.
   * @param actionText View containing the action text.
   */
  public ImageButtonRowBinding(ConstraintLayout rootView, AppCompatImageButton actionButton,
      MaterialTextView actionText) {
    this.root = rootView;
    this.actionButton = actionButton;
    this.actionText = actionText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row layout parameters from parent,
    // while the flag decides whether it is actually added.
    View view = inflater.inflate(R.layout.image_button_row, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ImageButtonRowBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block to report the first required view that is missing.
    missingId: {
      id = R.id.action_button;
      AppCompatImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_text;
      MaterialTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // Reached only after both children are found; the cast still throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ImageButtonRowBinding((ConstraintLayout) rootView, actionButton, actionText);
    }
    // If only the text view is missing, id is R.id.action_text here, because the button lookup
    // succeeded and id was moved on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
