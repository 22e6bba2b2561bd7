/*
 * Binds the touch-image layout to its ConstraintLayout root, a TouchImageView, and back and close
 * navigation buttons. Both inflate overloads inflate unattached, add the root to the parent on
 * request, and bind it. bind looks up the image, then the back button, then the close button, and
 * throws naming the first id not found.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.ResourceIds;
import com.allevan.interfacekit.fullscreenmedia.ui.TouchImageView;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateCloseButton;

public final class TouchImageViewBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TouchImageView touchImageView;

  public final NavigateBackButton backButton;

  public final NavigateCloseButton closeButton;

  public TouchImageViewBinding(ConstraintLayout rootView, TouchImageView touchImageView,
      NavigateBackButton backButton, NavigateCloseButton closeButton) {
    this.rootView = rootView;
    this.touchImageView = touchImageView;
    this.backButton = backButton;
    this.closeButton = closeButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates standalone, with no parent.
   */
  public static TouchImageViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TouchImageViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the layout itself; addView does that. The parent may therefore
    // be null only when attachToParent is false.
    View root = inflater.inflate(LayoutIds.touchImageView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TouchImageViewBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is overwritten before each lookup, so after a break it names the view that was just found
    // absent.
    missingId: {
      id = ResourceIds.touchImage;
      TouchImageView touchImageView = ViewBindings.findChildViewById(rootView, id);
      if (touchImageView == null) {
        break missingId;
      }

      id = ResourceIds.navigateBack;
      NavigateBackButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.navigateClose;
      NavigateCloseButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // All three children exist at this point, and the root must be a ConstraintLayout for the
      // cast to succeed.
      return new TouchImageViewBinding((ConstraintLayout) rootView, touchImageView, backButton,
          closeButton);
    }
    // For example, a layout without the touch image throws at the first check, naming touchImage,
    // and never looks for the buttons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
