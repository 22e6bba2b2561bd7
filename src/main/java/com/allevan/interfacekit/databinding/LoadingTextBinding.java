/*
 * Binds the loading-text layout to its ConstraintLayout root, a TextView and a ProgressBar. Both
 * inflate overloads inflate without attaching, add the root to the parent only on request, and
 * pass it to bind. bind resolves the text first and the progress bar second, and throws on the
 * first one that is absent.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.ResourceIds;

public final class LoadingTextBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView textView;

  public final ProgressBar progressBar;

  public LoadingTextBinding(ConstraintLayout rootView, TextView textView, ProgressBar progressBar) {
    this.rootView = rootView;
    this.textView = textView;
    this.progressBar = progressBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates standalone, with no parent and no attachment.
   */
  public static LoadingTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoadingTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached; when attachment is requested, it happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.loadingText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingTextBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.loadingText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.loadingProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // both lookups have succeeded.
      return new LoadingTextBinding((ConstraintLayout) rootView, textView, progressBar);
    }
    // id names the text view if that was absent, and otherwise names the progress bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
