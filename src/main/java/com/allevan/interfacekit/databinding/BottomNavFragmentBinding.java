/*
 * Wraps the bottom_nav_fragment layout so callers reach its bottom navigation bar and fragment
 * container through typed fields instead of repeated id lookups. Either inflate overload produces
 * a root view and hands it to bind. bind resolves each required child by id in a fixed order and
 * builds the instance, or throws naming the first id it could not find.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.allevan.interfacekit.R;

/**
 * View binding for the bottom_nav_fragment layout.
 */
public final class BottomNavFragmentBinding implements ViewBinding {
  public final RelativeLayout rootView;

  /**
   * When built through bind, this is the same object as rootView: the root cast to RelativeLayout.
   */
  public final RelativeLayout rootLayout;

  public final BottomNavigationView bottomNavigation;

  public final FragmentContainerView fragmentContainer;

  public BottomNavFragmentBinding(RelativeLayout rootView, RelativeLayout rootLayout,
      BottomNavigationView bottomNavigation, FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.bottomNavigation = bottomNavigation;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attachment, so the inflated root gets no layout params from a
   * parent.
   */
  public static BottomNavFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only supplies layout params, then adds the root
   * only when attachToParent is true; in that case parent must not be null, or addView fails.
   */
  public static BottomNavFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_nav_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomNavFragmentBinding bind(View rootView) {
    int id;
    // A break out of this block lands on the throw below with id still holding the id whose lookup
    // failed, so only the first missing view is reported.
    missingId: {
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.nav_fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new BottomNavFragmentBinding((RelativeLayout) rootView, rootLayout, bottomNavigation,
          fragmentContainer);
    }
    // getResourceName gives the package:id/entry form; for example, the message ends in
    // id/nav_fragment_container when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
