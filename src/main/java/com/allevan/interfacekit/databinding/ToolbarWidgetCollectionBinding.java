/*
 * Binds the toolbar-and-collection layout to its ConstraintLayout root and four children: a
 * KibaToolbar, back and close buttons, and a WidgetCollectionView. Both inflate overloads inflate
 * unattached, add the root to the parent on request, and hand it to bind. bind resolves the views
 * in a fixed order: toolbar, back button, close button, then collection. The first one absent ends
 * the lookup with a NullPointerException naming it. Only when all four exist is the root cast and
 * the binding built.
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
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateCloseButton;
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView;

public final class ToolbarWidgetCollectionBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final KibaToolbar toolbar;

  public final NavigateBackButton backButton;

  public final NavigateCloseButton closeButton;

  public final WidgetCollectionView widgetCollection;

  public ToolbarWidgetCollectionBinding(ConstraintLayout rootView, KibaToolbar toolbar,
      NavigateBackButton backButton, NavigateCloseButton closeButton,
      WidgetCollectionView widgetCollection) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.widgetCollection = widgetCollection;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates standalone, with no parent and nothing attached; the caller adds getRoot() where it
   * is needed.
   */
  public static ToolbarWidgetCollectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolbarWidgetCollectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached, and attachToParent true needs a non-null parent
    // for addView.
    View root = inflater.inflate(LayoutIds.toolbarWidgetCollection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarWidgetCollectionBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.collectionToolbar;
      KibaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // TouchImageViewBinding looks up the same back and close ids, so each of the two layouts
      // needs its own views with these ids.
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

      id = ResourceIds.toolbarWidgetCollection;
      WidgetCollectionView widgetCollection = ViewBindings.findChildViewById(rootView, id);
      if (widgetCollection == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed. A root of another type throws
      // ClassCastException here rather than the missing-view exception.
      return new ToolbarWidgetCollectionBinding((ConstraintLayout) rootView, toolbar, backButton,
          closeButton, widgetCollection);
    }
    // For example, if the toolbar and back button exist but the close button does not, id is
    // navigateClose when the block is left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
