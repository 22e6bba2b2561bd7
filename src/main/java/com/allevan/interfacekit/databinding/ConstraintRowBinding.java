/*
 * Binds a row layout whose root is a ConstraintLayout and exposes its two icons, two containers
 * and label as typed fields. inflate inflates without attaching, adds the new view to parent
 * itself when asked, and then passes that new root to bind. bind looks up each child by ID under
 * the root in declaration order. It throws with the resource name of the first one missing;
 * otherwise it casts the root and builds the binding, whose getRoot returns that same
 * ConstraintLayout.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.R;

public final class ConstraintRowBinding implements ViewBinding {
  
  /**
   * Typed as ConstraintLayout because bind casts the root it is given to that type before storing
   * it here.
   */
  public final ConstraintLayout root;
  
  public final AppCompatImageView iconStart;
  
  public final AppCompatImageView iconEnd;
  
  public final LinearLayout leftContainer;
  
  public final LinearLayout rightContainer;
  
  public final AppCompatTextView label;

  /**
   * Initializes a new instance of the {@link ConstraintRowBinding} class.. 
   * 
   * @param rootView The root view.
   * @param iconStart View containing the icon start.
   * @param iconEnd View containing the icon end.
   * @param leftContainer View containing the left container.
   * @param rightContainer View containing the right container.
   * @param label View containing the label.
   */
  public ConstraintRowBinding(ConstraintLayout rootView, AppCompatImageView iconStart,
      AppCompatImageView iconEnd, LinearLayout leftContainer, LinearLayout rightContainer,
      AppCompatTextView label) {
    this.root = rootView;
    this.iconStart = iconStart;
    this.iconEnd = iconEnd;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.label = label;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConstraintRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use parent for the new view's
    // layout parameters, while leaving attachment to the step below.
    View view = inflater.inflate(R.layout.constraint_row, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ConstraintRowBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so that the code after the block can report whichever lookup
    // failed.
    int id;
    // Leaves the block to report the first required view that is missing.
    missingId: {
      id = R.id.icon_start;
      AppCompatImageView iconStart = ViewBindings.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = R.id.icon_end;
      AppCompatImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = R.id.left_container;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.right_container;
      LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is handed the root of a different layout.
      return new ConstraintRowBinding((ConstraintLayout) rootView, iconStart, iconEnd, leftContainer,
          rightContainer, label);
    }
    // If leftContainer is missing, for example, id still equals R.id.left_container here, and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
