/*
 * Binds the card-image layout to typed references for a MaterialCardView and an
 * AppCompatImageView. The layout is inflated directly into a required parent. inflateInto adds the
 * layout's views to that parent and binds with the parent as the root, so rootView is the caller's
 * container rather than a view of the layout. bind fails with a NullPointerException naming the
 * first id it cannot find.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.allevan.interfacekit.LayoutIds;
import com.allevan.interfacekit.ResourceIds;

import java.util.Objects;

public final class CardImageBinding implements ViewBinding {
  public final View rootView;

  public final MaterialCardView cardView;

  public final AppCompatImageView imageView;

  public CardImageBinding(View rootView, MaterialCardView cardView,
      AppCompatImageView imageView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the two-argument inflate attaches only when a root is given,
   * and bind then searches that same parent for the card and the image.
   */
  public static CardImageBinding inflateInto(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.cardImage, parent);
    return bind(parent);
  }

  public static CardImageBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.cardImage;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new CardImageBinding(rootView, cardView, imageView);
    }
    // Reports the resource name of whichever id was being checked when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
