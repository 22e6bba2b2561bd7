/*
 * Gives typed access to the ten child views of the barcode screen layout, plus its FrameLayout
 * root. inflate builds the layout from LayoutIds.barcodeScreen and passes the result to bind. bind
 * finds each child by its ThuziViewIds id in a fixed order, then either constructs the binding or
 * throws, naming the first id it did not find. Once built, the fields never change.
 */
package com.allevan.ticketing.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.ui.BarcodeView;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateCloseButton;
import com.allevan.ids.LayoutIds;
import com.allevan.ids.ThuziViewIds;

public final class BarcodeScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final BarcodeView barcode;

  @NonNull
  public final NavigateBackButton backButton;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final MaterialTextView caption;

  @NonNull
  public final NavigateCloseButton close;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView hint;

  @NonNull
  public final MaterialTextView identifier;

  @NonNull
  public final Space space;

  @NonNull
  public final MaterialTextView title;

  /**
   * Parameters come in lookup order, not field order. Four of them are MaterialTextView, so
   * swapping title, caption, identifier or hint in a call still compiles but binds the wrong view.
   */
  public BarcodeScreenBinding(@NonNull FrameLayout root, @NonNull MaterialCardView card,
      @NonNull View divider, @NonNull MaterialTextView title, @NonNull Space space,
      @NonNull NavigateBackButton backButton, @NonNull NavigateCloseButton close,
      @NonNull MaterialTextView caption, @NonNull BarcodeView barcode,
      @NonNull MaterialTextView identifier, @NonNull MaterialTextView hint) {
    this.root = root;
    this.barcode = barcode;
    this.backButton = backButton;
    this.card = card;
    this.caption = caption;
    this.close = close;
    this.divider = divider;
    this.hint = hint;
    this.identifier = identifier;
    this.space = space;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BarcodeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done below by addView, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(LayoutIds.barcodeScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported.
    int id;
    // break missingId leaves the block with id still holding the lookup that failed. For example,
    // if card is found but divider is not, id is ThuziViewIds.divider when the error is built.
    missingId: {
      id = ThuziViewIds.card;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id. A view with the id but a different class fails with ClassCastException at this
      // assignment instead.
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ThuziViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The title field is filled from ThuziViewIds.label, and identifier below from
      // ThuziViewIds.message, so field names and id names differ here.
      id = ThuziViewIds.label;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ThuziViewIds.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = ThuziViewIds.backButton;
      NavigateBackButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ThuziViewIds.closeButton;
      NavigateCloseButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ThuziViewIds.caption;
      MaterialTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = ThuziViewIds.barcode;
      BarcodeView barcode = ViewBindings.findChildViewById(rootView, id);
      if (barcode == null) {
        break missingId;
      }

      id = ThuziViewIds.message;
      MaterialTextView identifier = ViewBindings.findChildViewById(rootView, id);
      if (identifier == null) {
        break missingId;
      }

      id = ThuziViewIds.hint;
      MaterialTextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; the root itself is never searched by
      // id.
      return new BarcodeScreenBinding((FrameLayout) rootView, card, divider, title, space,
          backButton, close, caption, barcode, identifier, hint);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
