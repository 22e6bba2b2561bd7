/*
 * Gives typed access to a list row layout: a ConstraintLayout root with two images and two text
 * views. inflate loads LayoutIds.listItem and passes it to bind. bind looks up arrow, label, icon
 * and text in that order and throws, naming the first missing id.
 */
package com.allevan.ticketing.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.ids.LayoutIds;
import com.allevan.ids.ThuziViewIds;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialTextView label;

  @NonNull
  public final MaterialTextView text;

  /**
   * Arguments follow lookup order. label and text are both MaterialTextView, and arrow and icon
   * are both ImageView, so swapping either pair compiles but binds the wrong views.
   */
  public ListItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView arrow,
      @NonNull MaterialTextView label, @NonNull ImageView icon, @NonNull MaterialTextView text) {
    this.root = root;
    this.arrow = arrow;
    this.icon = icon;
    this.label = label;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams. addView below does the attaching and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.listItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported.
    int id;
    missingId: {
      id = ThuziViewIds.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // ThuziViewIds.label is also the id BarcodeScreenBinding reads its title from, so the same
      // id is matched here within a different layout.
      id = ThuziViewIds.label;
      MaterialTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ThuziViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ThuziViewIds.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. It is cast rather than looked up, because
      // findChildViewById searches only the descendants of rootView.
      return new ListItemBinding((ConstraintLayout) rootView, arrow, label, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
