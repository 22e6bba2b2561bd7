/*
 * Binds the widget-collection item layout, rooted in a FrameLayout, to an ImageView and a
 * WidgetCollectionView. inflateAndAttach inflates unattached, adds the root to the parent when
 * asked, and passes it to bind. bind finds the image first and the collection second, and throws
 * naming the first one absent.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.ResourceIds;
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView;

public final class WidgetCollectionItemBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ImageView imageView;

  public final WidgetCollectionView widgetCollection;

  public WidgetCollectionItemBinding(FrameLayout rootView, ImageView imageView,
      WidgetCollectionView widgetCollection) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.widgetCollection = widgetCollection;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static WidgetCollectionItemBinding inflateAndAttach(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the attach flag alone decides whether the parent
    // receives it; a true flag with a null parent fails in addView.
    View root = inflater.inflate(LayoutIds.widgetCollectionItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetCollectionItemBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If the image is absent, the collection is never looked up and id stays widgetItemImage.
    missingId: {
      id = ResourceIds.widgetItemImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.widgetItemCollection;
      WidgetCollectionView widgetCollection = ViewBindings.findChildViewById(rootView, id);
      if (widgetCollection == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after both children have been found.
      return new WidgetCollectionItemBinding((FrameLayout) rootView, imageView, widgetCollection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
