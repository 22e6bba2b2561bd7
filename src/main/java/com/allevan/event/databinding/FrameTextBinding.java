/*
 * Binds a frame layout that holds a single text label. inflate creates the layout, optionally adds
 * it to a parent, and passes the root to bind. bind fails with the label's resource name if the
 * label is missing, and casts the root to FrameLayout.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.event.LayoutIds;
import com.allevan.event.ViewIds;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FrameTextBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView label;

  public FrameTextBinding(@NonNull final FrameLayout rootView, @NonNull final TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  // The layout is inflated against the parent without attaching, so the parent's layout params
  // apply. parent must be non-null when attachToParent is true.
  @NonNull
  public static FrameTextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds.frameText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameTextBinding bind(@NonNull final View rootView) {
    // Breaks out of the block when the required view is missing.
    final int id;
    // A missing label leaves id set to the label's id, which the exception message below resolves
    // to a resource name.
    missingId: {
      id = ViewIds.label;
      final TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      // The root cast happens only once the label is found, so a non-FrameLayout root raises
      // ClassCastException rather than the missing-view error.
      return new FrameTextBinding((FrameLayout) rootView, label);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
