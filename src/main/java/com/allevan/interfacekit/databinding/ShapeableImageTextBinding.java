/*
 * Binds the shapeable image-and-text layout to its ConstraintLayout root, a ShapeableImageView and
 * a MaterialTextView. Its only inflate overload takes a parent and an attach flag: it inflates
 * unattached, adds the root to the parent on request, and then binds. contentLayout is the root
 * cast again after both lookups, so contentLayout and rootView are the same object.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.ResourceIds;

public final class ShapeableImageTextBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ShapeableImageView imageView;

  public final MaterialTextView textView;

  public final ConstraintLayout contentLayout;

  public ShapeableImageTextBinding(ConstraintLayout rootView, ShapeableImageView imageView,
      MaterialTextView textView, ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
    this.contentLayout = contentLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ShapeableImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated with false and added with addView afterwards, so a null parent works
    // only when attachToParent is false.
    View root = inflater.inflate(LayoutIds.shapeableImageText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShapeableImageTextBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The image is looked up before the label, so when both are absent the exception names
    // shapeableTextImage.
    missingId: {
      id = ResourceIds.shapeableTextImage;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.shapeableTextLabel;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // This field needs no lookup because the root itself is used. That also requires the root to
      // be a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new ShapeableImageTextBinding((ConstraintLayout) rootView, imageView, textView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
