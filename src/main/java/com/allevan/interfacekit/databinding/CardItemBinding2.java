/*
 * Holds typed references to the title, card, icon, container and subtitle views of a card item so
 * callers need not look them up again. inflate adds the layout's views straight into a required
 * parent and then hands that same parent to bind. bind searches beneath the parent for each child
 * by ID in a fixed order. It either returns an instance with all five views set or throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.allevan.interfacekit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.R;

import java.util.Objects;

public final class CardItemBinding2 implements ViewBinding {
  /** The root view. */
  public final View root;

  /** View containing the card title text. */
  public final MaterialTextView titleText;

  /** View containing the card. */
  public final MaterialCardView card;

  /** View containing the card icon. */
  public final AppCompatImageView icon;

  /** View containing the card content container. */
  public final LinearLayout container;

  /** View containing the card subtitle text. */
  public final MaterialTextView subtitleText;

  /**
   * Only stores the references it is given and checks none of them, so code that calls it without
   * going through bind must supply the views itself.
   */
  public CardItemBinding2(
      View rootView, MaterialTextView titleText, MaterialCardView card,
      AppCompatImageView icon, LinearLayout container, MaterialTextView subtitleText) {
    root = rootView;
    this.titleText = titleText;
    this.card = card;
    this.icon = icon;
    this.container = container;
    this.subtitleText = subtitleText;
  }

  @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public static CardItemBinding2 inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // A null parent fails here with a message naming the parameter, before any inflation takes
    // place.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so parent, not the
    // inflater's return value, is what bind searches and what becomes root.
    inflater.inflate(R.layout.simple_list_item, parent);
    return bind(parent);
  }

  @NonNull
  public static CardItemBinding2 bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break out of the block, it still holds the ID
    // whose view was missing.
    int id;
    // Leaves the block to report the first required view that is missing.
    missingId: {
      id = R.id.title_text;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view.
      return new CardItemBinding2(rootView, titleText, card, icon, container, subtitleText);
    }
    // For example, if no card is present, id equals R.id.card when the block exits, and
    // getResourceName turns it into a package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
