/*
 * Gives typed access to the views of the mapListLayout layout. inflate builds the tree, and bind
 * looks up two plain View dividers, a FilteringBar, a RecyclerView and a KibaToolbar under the
 * LinearLayout root before constructing the binding. Any absent one stops bind with a
 * NullPointerException naming it.
 */
package com.allevan.kiba_maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.filtering.filteringbar.ui.FilteringBar;
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar;
import com.allevan.kiba_maps.LayoutIds;
import com.allevan.kiba_maps.ViewIds;

public final class FilteredListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as plain View, so a view of any class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final FilteringBar filteringBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final KibaToolbar toolbar;

  @NonNull
  public final View topDivider;

  /**
   * bottomDivider and topDivider are adjacent View parameters; swapping the arguments compiles and
   * exchanges the two fields.
   */
  public FilteredListBinding(@NonNull LinearLayout rootView, @NonNull View bottomDivider,
      @NonNull View topDivider, @NonNull FilteringBar filteringBar,
      @NonNull RecyclerView recyclerView, @NonNull KibaToolbar toolbar) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.filteringBar = filteringBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilteredListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilteredListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only sets the root's layout params here; attaching follows below through
    // addView.
    View root = inflater.inflate(LayoutIds.mapListLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilteredListBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = ViewIds.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ViewIds.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ViewIds.listFilteringBar;
      FilteringBar filteringBar = ViewBindings.findChildViewById(rootView, id);
      if (filteringBar == null) {
        break missingId;
      }

      id = ViewIds.listRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.listToolbar;
      KibaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after all five lookups have succeeded.
      return new FilteredListBinding((LinearLayout) rootView, bottomDivider, topDivider,
          filteringBar, recyclerView, toolbar);
    }
    // id holds the failed lookup's ID whenever control arrives here via break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
