/*
 * Binds the button layout, whose views are inflated straight into a caller-supplied parent rather
 * than under a root of their own, and exposes its single MaterialButton.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.allevan.interfacekit.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

/**
 * View binding for the button layout.
 */
public final class ButtonBinding implements ViewBinding {
  public final View rootView;

  public final MaterialButton button;

  public ButtonBinding(View rootView, MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the two-argument inflate attaches the layout's views to it. bind
   * then runs on parent, so the binding's root is the parent itself.
   */
  public static ButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.button, parent);
    return bind(parent);
  }

  /**
   * Throws NullPointerException naming the button id when no view with that id is found under
   * rootView.
   */
  public static ButtonBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new ButtonBinding(rootView, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
