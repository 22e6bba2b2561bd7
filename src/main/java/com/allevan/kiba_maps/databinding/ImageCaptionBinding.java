/*
 * Gives typed access to the views of the mapImageLayout layout: a FrameLayout root holding an
 * image and two text views. inflate builds the tree, and bind casts the root, then finds the
 * image, the subtitle and the title, throwing NullPointerException naming the first one absent.
 */
package com.allevan.kiba_maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.kiba_maps.LayoutIds;
import com.allevan.kiba_maps.ViewIds;

public final class ImageCaptionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView; there is no separate container child.
   */
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView titleText;

  public ImageCaptionBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameContainer,
      @NonNull ShapeableImageView image, @NonNull MaterialTextView subtitleText,
      @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.image = image;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Callers pass parent and attachToParent explicitly. null and false give a detached root, and
   * true requires a non-null parent because addView is called on it.
   */
  @NonNull
  public static ImageCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.mapImageLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCaptionBinding bind(@NonNull View rootView) {
    // The root view itself serves as the frame container.
    FrameLayout frameContainer = (FrameLayout) rootView;

    int id;
    missingId: {
      id = ViewIds.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // subtitleText is searched before titleText, so if both are absent the subtitle's ID is the
      // one reported.
      id = ViewIds.subtitleText;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ImageCaptionBinding((FrameLayout) rootView, frameContainer, image,
          subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
