/*
 * Binds frame_image_text, a FrameLayout root with an image and title and subtitle text views. The
 * only inflate overload creates the root without attaching it, adds it to parent on request, and
 * passes it to bind, which resolves image, title and subtitle in order.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the frame_image_text layout.
 */
public final class FrameImageTextBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ShapeableImageView image;

  public final MaterialTextView title;

  public final MaterialTextView subtitle;

  public FrameImageTextBinding(FrameLayout rootView, ShapeableImageView image,
      MaterialTextView title, MaterialTextView subtitle) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload here, so callers without a parent pass null with
   * attachToParent false.
   */
  public static FrameImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.frame_image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run before the FrameLayout cast in the constructor call, so missing ids are
   * reported first; with all three present, a root of another type causes ClassCastException.
   */
  public static FrameImageTextBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new FrameImageTextBinding((FrameLayout) rootView, image, title, subtitle);
    }
    // For a root with an image but no title, the message names id/title, and subtitle is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
