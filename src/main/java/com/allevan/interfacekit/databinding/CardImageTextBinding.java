/*
 * Gives typed access to the card_image_text layout: the card root plus an image, an icon, a title,
 * a subtitle and a divider. inflate creates the root detached from parent, optionally adds it, and
 * hands it to bind. bind casts the root, then looks up the five children in order and stops at the
 * first one absent.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.allevan.interfacekit.R;

/**
 * View binding for the card_image_text layout.
 */
public final class CardImageTextBinding implements ViewBinding {
  public final CardView rootView;

  /**
   * Holds the same object as rootView when the instance comes from bind.
   */
  public final CardView cardView;

  public final ShapeableImageView image;

  public final AppCompatImageView icon;

  public final AppCompatTextView title;

  public final AppCompatTextView subtitle;

  public final View divider;

  public CardImageTextBinding(CardView rootView, CardView cardView, ShapeableImageView image,
      AppCompatImageView icon, AppCompatTextView title, AppCompatTextView subtitle, View divider) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.image = image;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.divider = divider;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static CardImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and calling addView afterwards means parent is only consulted for layout
    // params unless attachToParent asks for the view to be added; a true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.card_image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardImageTextBinding bind(View rootView) {
    int id;
    missingId: {
      // The root view itself is the card.
      CardView cardView = (CardView) rootView;

      // A root that is not a CardView has already failed with ClassCastException by this point,
      // before any id is checked.
      id = R.id.card_image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.card_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.card_subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The divider is only typed as a plain View, but it is still required, and its absence
      // throws like the others.
      id = R.id.card_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new CardImageTextBinding((CardView) rootView, cardView, image, icon, title, subtitle,
          divider);
    }
    // id holds whichever of the five lookups failed first; for example, card_title if the image
    // and icon were found but no title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
