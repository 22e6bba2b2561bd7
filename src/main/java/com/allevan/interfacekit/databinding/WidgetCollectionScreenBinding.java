/*
 * Binds the widget-collection screen layout to its ConstraintLayout root and seven children: a
 * constraint Group, an image, title and subtitle texts, a ProgressBar, a RecyclerView and a
 * KibaToolbar. Both inflate overloads inflate unattached, add the root to the parent on request,
 * and hand it to bind. bind checks each child in a fixed order, group first and toolbar last, and
 * leaves the labeled block at the first one absent so the exception names it. Only with all seven
 * present is the root cast and the binding built.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.ResourceIds;
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar;

public final class WidgetCollectionScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * This is a ConstraintLayout Group helper. Like every other field, it must exist under the root,
   * or bind throws.
   */
  public final Group group;

  public final AppCompatImageView imageView;

  /**
   * Title and subtitle have the same MaterialTextView type and differ only in the id each is bound
   * with.
   */
  public final MaterialTextView titleText;

  public final MaterialTextView subtitleText;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final KibaToolbar toolbar;

  public WidgetCollectionScreenBinding(ConstraintLayout rootView, Group group,
      AppCompatImageView imageView, MaterialTextView titleText, MaterialTextView subtitleText,
      ProgressBar progressBar, RecyclerView recyclerView, KibaToolbar toolbar) {
    this.rootView = rootView;
    this.group = group;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the caller attaches getRoot() itself.
   */
  public static WidgetCollectionScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetCollectionScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view, so attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(LayoutIds.widgetCollectionScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetCollectionScreenBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so when a break leaves the block it always holds the
    // id under test.
    missingId: {
      id = ResourceIds.collectionScreenGroup;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ResourceIds.collectionScreenImage;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.collectionScreenTitle;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // For example, with the group, image and title found but no subtitle, the block is left here
      // and the message names collectionScreenSubtitle; the progress bar, list and toolbar are
      // never looked up.
      id = ResourceIds.collectionScreenSubtitle;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.collectionScreenProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.collectionScreenRecycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.collectionScreenToolbar;
      KibaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes last, after all seven lookups; a root that is not a ConstraintLayout
      // throws ClassCastException instead.
      return new WidgetCollectionScreenBinding((ConstraintLayout) rootView, group, imageView,
          titleText, subtitleText, progressBar, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
