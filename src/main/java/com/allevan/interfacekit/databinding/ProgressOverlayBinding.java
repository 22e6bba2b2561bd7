/*
 * Binds an overlay layout with a ConstraintLayout root, an image, a progress bar and two
 * guidelines. Both inflate overloads end in the same path: inflate unattached, optionally add the
 * view to parent, then bind. The one-argument form passes a null parent and false, so the overlay
 * comes back detached. bind resolves the four children by ID in order, throwing with the name of
 * the first one missing, and then casts the root to build the binding.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.R;

public final class ProgressOverlayBinding implements ViewBinding {
  
  public final ConstraintLayout root;
  
  public final ImageView imageView;
  
  /**
   * Guidelines are required just like the visible views; bind fails if either one is absent from
   * the layout.
   */
  public final Guideline startGuideline;
  
  public final ProgressBar progressBar;
  
  public final Guideline endGuideline;

  /**
   * Initializes a new instance of the {@link ProgressOverlayBinding} class.. 
   * 
   * @param rootView The root view.
   * @param imageView View containing the image view.
   * @param startGuideline View containing the start guideline.
   * @param progressBar View containing the progress bar.
   * @param endGuideline View containing the end guideline.
   */
  public ProgressOverlayBinding(ConstraintLayout rootView, ImageView imageView,
      Guideline startGuideline, ProgressBar progressBar, Guideline endGuideline) {
    this.root = rootView;
    this.imageView = imageView;
    this.startGuideline = startGuideline;
    this.progressBar = progressBar;
    this.endGuideline = endGuideline;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProgressOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to take layout parameters from, and since
    // the flag is false, nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used only for layout parameters here; attachment happens separately
    // below.
    View view = inflater.inflate(R.layout.progress_overlay, parent, false);
    // A true flag with a null parent reaches addView on null, so callers pairing true with a
    // parent must pass a real one.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ProgressOverlayBinding bind(@NonNull View rootView) {
    // Set before each lookup so the code after the block can name the child that was not found.
    int id;
    // Leaves the block to report the first required view that is missing.
    missingId: {
      id = R.id.progress_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all four
      // lookups have succeeded.
      return new ProgressOverlayBinding((ConstraintLayout) rootView, imageView, startGuideline,
          progressBar, endGuideline);
    }
    // For example, a layout without the end guideline leaves id at R.id.end_guideline, which is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
