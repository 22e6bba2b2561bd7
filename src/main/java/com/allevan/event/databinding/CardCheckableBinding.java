/*
 * Binds a card layout that holds three checkable text options. inflate creates the layout and then
 * hands its root to bind, which looks up each option view by id. bind throws, naming the first
 * missing id, if an option is absent. The root card is exposed both as rootView and as card.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.allevan.event.LayoutIds;
import com.allevan.event.ViewIds;

/**
 * Holds direct references to the card's views so callers avoid repeated id lookups.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CardCheckableBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final CheckedTextView optionOne;

  @NonNull
  public final CheckedTextView optionTwo;

  @NonNull
  public final CheckedTextView optionThree;

  // The same object as rootView, stored under a second name.
  @NonNull
  public final MaterialCardView card;

  public CardCheckableBinding(@NonNull final MaterialCardView rootView,
      @NonNull final CheckedTextView optionOne, @NonNull final CheckedTextView optionTwo,
      @NonNull final CheckedTextView optionThree, @NonNull final MaterialCardView card) {
    this.rootView = rootView;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
    this.card = card;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  // Inflates without attaching so the parent's layout params apply, then adds the view itself when
  // requested. parent must be non-null whenever attachToParent is true, or addView throws.
  @NonNull
  public static CardCheckableBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds.cardCheckable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCheckableBinding bind(@NonNull final View rootView) {
    // Each lookup breaks out of the block as soon as a required view is missing.
    int id;
    // Options are checked in order one, two, three, so the error names the first one missing. For
    // example, if both optionTwo and optionThree are absent, optionTwo is reported.
    missingId: {
      id = ViewIds.optionOne;
      final CheckedTextView optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }
      id = ViewIds.optionTwo;
      final CheckedTextView optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }
      id = ViewIds.optionThree;
      final CheckedTextView optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }
      // The root itself is the card, so it is cast here rather than looked up. A root of any other
      // view type fails with ClassCastException.
      final MaterialCardView card = (MaterialCardView) rootView;
      return new CardCheckableBinding((MaterialCardView) rootView, optionOne, optionTwo,
          optionThree, card);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
