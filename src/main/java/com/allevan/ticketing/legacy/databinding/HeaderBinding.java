/*
 * Binds an already inflated header view with a ConstraintLayout root, exposing a button, an icon
 * and three text views. It offers bind but no inflate, and MainScreenBinding.bind calls it on the
 * view found under ThuziViewIds.header.
 */
package com.allevan.ticketing.legacy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.ids.ThuziViewIds;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialTextView detail;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView title;

  /**
   * container and root receive the same object from bind, so either field reaches the header's
   * top-level layout.
   */
  public HeaderBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton button,
      @NonNull MaterialTextView title, @NonNull AppCompatImageView icon,
      @NonNull MaterialTextView subtitle, @NonNull MaterialTextView detail,
      @NonNull ConstraintLayout container) {
    this.root = root;
    this.button = button;
    this.container = container;
    this.detail = detail;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported.
    int id;
    missingId: {
      // Lookups stop at the first missing id; a missing headerButton is reported without checking
      // the four later ids.
      id = ThuziViewIds.headerButton;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ThuziViewIds.headerTitle;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ThuziViewIds.headerIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ThuziViewIds.headerSubtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ThuziViewIds.headerDetail;
      MaterialTextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      // No lookup happens for container. The root is cast once more, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new HeaderBinding((ConstraintLayout) rootView, button, title, icon, subtitle,
          detail, container);
    }
    // The message carries the resource name of the id held when the block was left. When bound
    // through MainScreenBinding, this names an id inside the header, not ThuziViewIds.header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
