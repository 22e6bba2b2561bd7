/*
 * Gives typed access to the views of the mapScreenLayout layout, whose root is a ConstraintLayout.
 * bind finds each required child by ID. For the included toolbar it finds the include's root view
 * and hands it to FragmentImageLayoutBinding.bind, storing the resulting nested binding instead of
 * a view. The filtering bar, map view, buttons, barrier, back button and close button are stored
 * as found. Any absent child stops bind with a NullPointerException naming it.
 */
package com.allevan.kiba_maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.allevan.interfacekit.databinding.FragmentImageLayoutBinding;
import com.allevan.interfacekit.filtering.filteringbar.ui.FilteringBar;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateCloseButton;
import com.allevan.kiba_maps.LayoutIds;
import com.allevan.kiba_maps.ViewIds;

public final class MapScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Although Barrier is a ConstraintLayout helper, it must still be present as a child for bind to
   * succeed.
   */
  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final NavigateBackButton backButton;

  @NonNull
  public final FilteringBar filteringBar;

  @NonNull
  public final NavigateCloseButton closeButton;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  /**
   * A nested binding, not a view; its root is the view found under the toolbarInclude ID.
   */
  @NonNull
  public final FragmentImageLayoutBinding toolbarInclude;

  /**
   * primaryButton and secondaryButton are both MaterialButton and sit apart in the parameter list;
   * mixing up their positions compiles and swaps the fields.
   */
  public MapScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentImageLayoutBinding toolbarInclude, @NonNull FilteringBar filteringBar,
      @NonNull MapView mapView, @NonNull MaterialButton primaryButton,
      @NonNull Barrier buttonBarrier, @NonNull NavigateBackButton backButton,
      @NonNull NavigateCloseButton closeButton, @NonNull MaterialButton secondaryButton) {
    this.rootView = rootView;
    this.buttonBarrier = buttonBarrier;
    this.backButton = backButton;
    this.filteringBar = filteringBar;
    this.closeButton = closeButton;
    this.mapView = mapView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.mapScreenLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // The include is handled first. Once its view is found, the nested binding is created before
      // any other lookup, so whatever FragmentImageLayoutBinding.bind throws is raised before a
      // missing filteringBar or mapView could be reported.
      id = ViewIds.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      FragmentImageLayoutBinding binding_toolbarInclude = FragmentImageLayoutBinding.bind(toolbarInclude);

      id = ViewIds.filteringBar;
      FilteringBar filteringBar = ViewBindings.findChildViewById(rootView, id);
      if (filteringBar == null) {
        break missingId;
      }

      id = ViewIds.mapView;
      // bind only stores the MapView. Forwarding the owner's lifecycle events to it, which the
      // Maps SDK requires, is left to the caller.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = ViewIds.primaryButton;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // buttonBarrier is checked after primaryButton and before the back and close buttons; this
      // order decides which ID is named when several are absent.
      id = ViewIds.buttonBarrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = ViewIds.backButton;
      NavigateBackButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.closeButton;
      NavigateCloseButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.secondaryButton;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The nested binding_toolbarInclude, not the raw include view, goes into the constructor;
      // the root cast to ConstraintLayout happens only here, after every lookup.
      return new MapScreenBinding((ConstraintLayout) rootView, binding_toolbarInclude,
          filteringBar, mapView, primaryButton, buttonBarrier, backButton, closeButton,
          secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
