/*
 * Gives typed access to a list screen whose FrameLayout root holds a RecyclerView, title, subtitle
 * and empty-state text, a progress bar, an image, and back and close controls. inflate loads
 * LayoutIds.listScreen and hands it to bind. bind resolves eight children by id in a fixed order,
 * then either builds the binding or throws, naming the first id not found. The fields are final,
 * so a binding always refers to one inflated view tree.
 */
package com.allevan.ticketing.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateCloseButton;
import com.allevan.ids.LayoutIds;
import com.allevan.ids.ThuziViewIds;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final NavigateBackButton backButton;

  @NonNull
  public final NavigateCloseButton close;

  @NonNull
  public final MaterialTextView emptyHint;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView title;

  /**
   * Argument order matches bind's lookups. title, subtitle and emptyHint share a type, so a
   * swapped call compiles but wires the wrong text view.
   */
  public ListScreenBinding(@NonNull FrameLayout root, @NonNull MaterialTextView title,
      @NonNull MaterialTextView subtitle, @NonNull RecyclerView list,
      @NonNull MaterialTextView emptyHint, @NonNull NavigateBackButton backButton,
      @NonNull NavigateCloseButton close, @NonNull ProgressBar progress,
      @NonNull ImageView image) {
    this.root = root;
    this.backButton = backButton;
    this.close = close;
    this.emptyHint = emptyHint;
    this.image = image;
    this.list = list;
    this.progress = progress;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root LayoutParams for that parent. Attaching
    // happens only through addView below, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.listScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported.
    int id;
    missingId: {
      // findChildViewById searches only below rootView and returns null when no view has the id. A
      // found view of another class fails with ClassCastException on this assignment.
      id = ThuziViewIds.listTitle;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ThuziViewIds.listSubtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ThuziViewIds.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ThuziViewIds.listEmptyHint;
      MaterialTextView emptyHint = ViewBindings.findChildViewById(rootView, id);
      if (emptyHint == null) {
        break missingId;
      }

      id = ThuziViewIds.backButton;
      NavigateBackButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ThuziViewIds.closeButton;
      NavigateCloseButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ThuziViewIds.listProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ThuziViewIds.listImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast still throws if the root is not a
      // FrameLayout.
      return new ListScreenBinding((FrameLayout) rootView, title, subtitle, list, emptyHint,
          backButton, close, progress, image);
    }
    // id keeps the lookup that failed. For example, a layout lacking listProgress reports that id
    // and never looks up listImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
