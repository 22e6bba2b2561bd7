/*
 * Binds a card layout whose MaterialCardView root holds an image and a subtitle text view. Only
 * the three-argument inflate exists, so callers always choose a parent and whether to attach. bind
 * then looks up both children and throws, naming the first one missing.
 */
package com.allevan.ticketing.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.ids.LayoutIds;
import com.allevan.ids.ThuziViewIds;

public final class CardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialTextView subtitle;

  public CardBinding(@NonNull MaterialCardView root, @NonNull ImageView image,
      @NonNull MaterialTextView subtitle) {
    this.root = root;
    this.image = image;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only. With attachToParent true it must be non-null, because
    // addView runs on it.
    View root = inflater.inflate(LayoutIds.card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported.
    int id;
    missingId: {
      id = ThuziViewIds.cardImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ThuziViewIds.cardSubtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // rootView must itself be a MaterialCardView, since the cast has no check; the two children
      // come from the lookups above.
      return new CardBinding((MaterialCardView) rootView, image, subtitle);
    }
    // If image is missing, id still equals ThuziViewIds.cardImage and subtitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
