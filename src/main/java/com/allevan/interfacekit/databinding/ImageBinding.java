/*
 * Binds the image layout, inflated into a required parent, to a single AppCompatImageView, and
 * keeps the parent itself as the binding's root.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.ResourceIds;

import java.util.Objects;

public final class ImageBinding implements ViewBinding {
  public final View rootView;

  public final AppCompatImageView imageView;

  public ImageBinding(View rootView, AppCompatImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ImageBinding inflateInto(LayoutInflater inflater, ViewGroup parent) {
    // Without a parent, the layout would not be attached and bind would have nothing to search.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.image, parent);
    return bind(parent);
  }

  public static ImageBinding bind(View rootView) {
    // With only one required view, no labeled block is needed: a missing image throws at once,
    // naming its resource.
    int id = ResourceIds.imageView;
    AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ImageBinding(rootView, imageView);
  }
}
