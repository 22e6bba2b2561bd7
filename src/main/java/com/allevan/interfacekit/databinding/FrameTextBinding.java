/*
 * Binds a layout whose root is a FrameLayout, holding an image and three text views for title,
 * subtitle and caption. inflate creates the root unattached, optionally adds it to parent, and
 * passes it to bind. bind resolves the four children by ID in order and throws with the name of
 * the first missing one. When all four are found, it casts the root to FrameLayout and stores
 * everything in the final fields.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.R;

public final class FrameTextBinding implements ViewBinding {
  
  /**
   * Typed as FrameLayout because bind casts the root to that type before it reaches the
   * constructor.
   */
  public final FrameLayout root;
  
  public final AppCompatImageView imageView;
  
  public final MaterialTextView titleText;
  
  public final MaterialTextView subtitleText;
  
  public final MaterialTextView captionText;

  /**
   * Initializes a new instance of the {@link FrameTextBinding} class.. 
   * 
   * @param rootView The root view.
   * @param imageView View containing the image view.
   * @param titleText View containing the title text.
   * @param subtitleText View containing the subtitle text.
   * @param captionText View containing the caption text.
   */
  public FrameTextBinding(FrameLayout rootView, AppCompatImageView imageView,
      MaterialTextView titleText, MaterialTextView subtitleText, MaterialTextView captionText) {
    this.root = rootView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FrameTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters here but is not attached to, so the caller controls
    // attachment through the flag.
    View view = inflater.inflate(R.layout.frame_text, parent, false);
    // addView runs only when the flag is true, and then parent must be non-null.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FrameTextBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the failing ID is known once the labelled block is exited.
    int id;
    // Leaves the block to report the first required view that is missing.
    missingId: {
      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.frame_title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.frame_subtitle_text;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.caption_text;
      MaterialTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException, even when all
      // four children were found.
      return new FrameTextBinding((FrameLayout) rootView, imageView, titleText, subtitleText,
          captionText);
    }
    // For example, a missing caption leaves id at R.id.caption_text, and the exception message
    // ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
