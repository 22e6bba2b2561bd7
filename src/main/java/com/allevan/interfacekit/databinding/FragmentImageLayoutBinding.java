/*
 * Binds fragment_image_layout, a LinearLayout root with a FragmentContainerView and an ImageView.
 * inflate creates the root detached, optionally adds it to parent, then calls bind. bind finds
 * fragment_container, casts the root, finds image_view and builds the instance.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.R;

/**
 * View binding for the fragment_image_layout layout.
 */
public final class FragmentImageLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FragmentContainerView fragmentContainer;

  /**
   * Same object as rootView when built by bind.
   */
  public final LinearLayout container;

  public final ImageView image;

  public FragmentImageLayoutBinding(LinearLayout rootView, FragmentContainerView fragmentContainer,
      LinearLayout container, ImageView image) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.container = container;
    this.image = image;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentImageLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false, since a true flag calls addView on it.
   */
  public static FragmentImageLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentImageLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast sits between the two lookups: a missing fragment_container is reported before the
      // root's type is checked, while a non-LinearLayout root fails here before image_view is
      // looked up.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.image_view;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new FragmentImageLayoutBinding((LinearLayout) rootView, fragmentContainer, container,
          image);
    }
    // id is fragment_container or image_view, whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
