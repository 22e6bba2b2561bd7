/*
 * Binds the shapeable-image layout, inflated into a required parent, to one ShapeableImageView,
 * and keeps the parent as the root. Its inflate method takes no attach flag and always attaches
 * the layout to the parent.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.ResourceIds;

import java.util.Objects;

public final class ShapeableImageBinding implements ViewBinding {
  public final View rootView;

  public final ShapeableImageView imageView;

  public ShapeableImageBinding(View rootView, ShapeableImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ShapeableImageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Adds the layout's views to the parent, so bind must look for the image under the parent.
    inflater.inflate(LayoutIds.shapeableImage, parent);
    return bind(parent);
  }

  public static ShapeableImageBinding bind(View rootView) {
    // The single required view is checked directly; if it is absent, bind throws with its resource
    // name.
    int id = ResourceIds.shapeableImage;
    ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ShapeableImageBinding(rootView, imageView);
  }
}
