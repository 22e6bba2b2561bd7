/*
 * Gives typed access to the views of the mapHeaderLayout layout. inflate builds the tree, and bind
 * gathers twelve child views by ID from the root's descendants, including an app bar, images, a
 * scroll view, a KibaToolbar, five labels, a footer and a WidgetCollectionView. The root
 * LinearLayout is stored twice, as rootView and as contentContainer, so both fields refer to one
 * object. bind must find every listed view or it throws NullPointerException, so a binding is
 * never built with gaps.
 */
package com.allevan.kiba_maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar;
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView;
import com.allevan.kiba_maps.LayoutIds;
import com.allevan.kiba_maps.ViewIds;

public final class CollapsingHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ShapeableImageView avatarImage;

  /**
   * Same object as rootView, so a change made through one field shows through the other.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final MaterialTextView label1;

  @NonNull
  public final MaterialTextView label2;

  @NonNull
  public final MaterialTextView label3;

  @NonNull
  public final MaterialTextView label4;

  @NonNull
  public final MaterialTextView label5;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final KibaToolbar toolbar;

  @NonNull
  public final WidgetCollectionView widgetCollection;

  /**
   * Parameters follow lookup order, not field order. contentContainer and footer are both
   * LinearLayout and the five labels share one type, so swapping any of them at a call site
   * compiles without error.
   */
  public CollapsingHeaderBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout contentContainer, @NonNull ImageView headerImage,
      @NonNull ShapeableImageView avatarImage, @NonNull NestedScrollView scrollView,
      @NonNull KibaToolbar toolbar, @NonNull MaterialTextView label1,
      @NonNull MaterialTextView label2, @NonNull MaterialTextView label3,
      @NonNull MaterialTextView label4, @NonNull MaterialTextView label5,
      @NonNull LinearLayout footer, @NonNull WidgetCollectionView widgetCollection) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.avatarImage = avatarImage;
    this.contentContainer = contentContainer;
    this.footer = footer;
    this.headerImage = headerImage;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.widgetCollection = widgetCollection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params for the inflated root. addView attaches it afterwards so
   * that bind receives the new root, not the parent that inflate returns when it attaches. A true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static CollapsingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.mapHeaderLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = ViewIds.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The root view itself serves as the content container.
      LinearLayout contentContainer = (LinearLayout) rootView;

      // The root cast above runs only after appBar is found, so a non-LinearLayout root with no
      // appBar reports the missing appBar rather than a ClassCastException.
      id = ViewIds.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = ViewIds.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      KibaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.label1;
      MaterialTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ViewIds.label2;
      MaterialTextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ViewIds.label3;
      MaterialTextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ViewIds.label4;
      MaterialTextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = ViewIds.label5;
      MaterialTextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      // footer is looked up among the descendants by its own ID; it is separate from
      // contentContainer, which is the root itself.
      id = ViewIds.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ViewIds.widgetCollection;
      WidgetCollectionView widgetCollection = ViewBindings.findChildViewById(rootView, id);
      if (widgetCollection == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts yield the same object, which fills both
      // rootView and contentContainer.
      return new CollapsingHeaderBinding((LinearLayout) rootView, appBar, contentContainer,
          headerImage, avatarImage, scrollView, toolbar, label1, label2, label3, label4, label5,
          footer, widgetCollection);
    }
    // Reached only through a break, with id naming the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
