/*
 * Binds the schedule list screen: a header with icon, title, subtitle and a filtering bar,
 * dividers, a RecyclerView and a toolbar, all inside a ConstraintLayout. inflate delegates to
 * inflateWithParent with no parent, and inflateWithParent creates the layout and optionally adds
 * it to a parent. Both paths end in bind, which looks up nine child views in a fixed order and
 * fails on the first one missing. The root is cast to ConstraintLayout once every lookup succeeds.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.event.LayoutIds;
import com.allevan.event.ViewIds;
import com.allevan.interfacekit.filtering.filteringbar.ui.FilteringBar;
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar;

/**
 * Holds non-null references to every screen view that callers read, fixed after construction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  // A constraint Group is bound like any other view, so removing it from the layout makes bind
  // fail.
  @NonNull
  public final Group group;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final FilteringBar filteringBar;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final KibaToolbar toolbar;

  public ScheduleListBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Group group, @NonNull final AppCompatImageView icon,
      @NonNull final MaterialTextView titleText, @NonNull final MaterialTextView subtitleText,
      @NonNull final FilteringBar filteringBar, @NonNull final View headerDivider,
      @NonNull final View footerDivider, @NonNull final RecyclerView recyclerView,
      @NonNull final KibaToolbar toolbar) {
    this.rootView = rootView;
    this.group = group;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.filteringBar = filteringBar;
    this.headerDivider = headerDivider;
    this.footerDivider = footerDivider;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
  @NonNull
  public static ScheduleListBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  // Inflates against the parent for layout params without attaching, then adds the view only when
  // attachToParent is true. That case requires a non-null parent.
  @NonNull
  public static ScheduleListBinding inflateWithParent(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds.scheduleList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleListBinding bind(@NonNull final View rootView) {
    // Each lookup breaks out of the block as soon as a required view is missing.
    int id;
    // Lookup order is group, icon, titleText, subtitleText, filteringBar, headerDivider,
    // footerDivider, recyclerView, toolbar. The error names the earliest missing view in this
    // order, e.g. toolbar is reported only if the other eight are present.
    missingId: {
      id = ViewIds.group;
      final Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }
      id = ViewIds.icon;
      final AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = ViewIds.titleText;
      final MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ViewIds.subtitleText;
      final MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      id = ViewIds.filteringBar;
      final FilteringBar filteringBar = ViewBindings.findChildViewById(rootView, id);
      if (filteringBar == null) {
        break missingId;
      }
      id = ViewIds.headerDivider;
      final View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }
      id = ViewIds.footerDivider;
      final View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }
      id = ViewIds.recyclerView;
      final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = ViewIds.toolbar;
      final KibaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The root is cast only after all nine views are found, so a missing child is reported
      // before a wrong root type is.
      return new ScheduleListBinding((ConstraintLayout) rootView, group, icon, titleText,
          subtitleText, filteringBar, headerDivider, footerDivider, recyclerView, toolbar);
    }
    // id holds the id of the lookup that broke out of the block, and its resource name goes into
    // the NullPointerException message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
