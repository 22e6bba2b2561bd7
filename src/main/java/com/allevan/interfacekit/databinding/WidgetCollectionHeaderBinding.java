/*
 * Wraps the widget-collection header layout, whose root is itself a WidgetCollectionHeaderView,
 * and performs no child lookups. inflateAndAttach inflates unattached, adds the root to the parent
 * if asked, and binds it.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.widgets.ui.header.WidgetCollectionHeaderView;

import java.util.Objects;

public final class WidgetCollectionHeaderBinding implements ViewBinding {
  public final WidgetCollectionHeaderView rootView;

  public WidgetCollectionHeaderBinding(WidgetCollectionHeaderView rootView) {
    this.rootView = rootView;
  }

  @Override
  public WidgetCollectionHeaderView getRoot() {
    return rootView;
  }

  public static WidgetCollectionHeaderBinding inflateAndAttach(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(LayoutIds.widgetCollectionHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetCollectionHeaderBinding bind(View rootView) {
    // With no children to find, binding only checks the root for null and casts it; a root of
    // another type throws ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    return new WidgetCollectionHeaderBinding((WidgetCollectionHeaderView) rootView);
  }
}
