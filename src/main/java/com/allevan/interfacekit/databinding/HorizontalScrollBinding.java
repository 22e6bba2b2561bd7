/*
 * Binds horizontal_scroll, whose views go straight into a caller's parent: a start view, a
 * HorizontalScrollView with a LinearLayout container, and an end view. inflate attaches the layout
 * to the required parent and binds that parent. bind requires all four ids, checked in the order
 * start_view, scroll_view, scroll_container, end_view.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.interfacekit.R;

/**
 * View binding for the horizontal_scroll layout.
 */
public final class HorizontalScrollBinding implements ViewBinding {
  /**
   * The parent given to inflate, so getRoot does not return the scroll view.
   */
  public final View rootView;

  /**
   * startView and endView are found by id only as plain Views, so any view type under those ids
   * satisfies bind.
   */
  public final View startView;

  public final HorizontalScrollView scrollView;

  public final LinearLayout container;

  public final View endView;

  public HorizontalScrollBinding(View rootView, View startView, HorizontalScrollView scrollView,
      LinearLayout container, View endView) {
    this.rootView = rootView;
    this.startView = startView;
    this.scrollView = scrollView;
    this.container = container;
    this.endView = endView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * requireNonNull throws NullPointerException with the message "parent" before anything is
   * inflated.
   */
  public static HorizontalScrollBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.horizontal_scroll, parent);
    return bind(parent);
  }

  public static HorizontalScrollBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.start_view;
      View startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.end_view;
      View endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      return new HorizontalScrollBinding(rootView, startView, scrollView, container, endView);
    }
    // Only the first missing id is reported; for example, without scroll_container the end_view
    // lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
