/*
 * Binds card_item, a layout merged directly into a parent view group, exposing its title and
 * subtitle texts, card, icon and linear container. inflate attaches the layout's views to the
 * required parent and binds against that parent, so getRoot returns the parent. bind checks five
 * ids in order and throws on the first one not found.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.R;

import java.util.Objects;

/**
 * View binding for the card_item layout.
 */
public final class CardItemBinding implements ViewBinding {
  /**
   * Holds the view bind was given; after inflate this is the parent, not a view from the layout.
   */
  public final View rootView;

  public final MaterialTextView title;

  public final MaterialCardView card;

  public final AppCompatImageView icon;

  public final LinearLayout container;

  public final MaterialTextView subtitle;

  public CardItemBinding(View rootView, MaterialTextView title, MaterialCardView card,
      AppCompatImageView icon, LinearLayout container, MaterialTextView subtitle) {
    this.rootView = rootView;
    this.title = title;
    this.card = card;
    this.icon = icon;
    this.container = container;
    this.subtitle = subtitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Objects.requireNonNull fails fast with the message "parent" before inflation, since bind is
   * then run on parent and needs it.
   */
  public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.card_item, parent);
    return bind(parent);
  }

  public static CardItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.item_title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.card_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The subtitle field is filled from the second_text id, the same id TwoTextItemBinding uses
      // for its second text view.
      id = R.id.second_text;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new CardItemBinding(rootView, title, card, icon, container, subtitle);
    }
    // Reports the first missing id in the order item_title, card, card_icon, container,
    // second_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
