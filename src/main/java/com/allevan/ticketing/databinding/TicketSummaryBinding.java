/*
 * Binds the views of the ticket summary layout, LayoutIds.ticketSummaryLayout, into one object
 * whose root is a LinearLayout. Both inflate overloads end in bind. bind looks up eleven children
 * by TicketingViewIds ids in a fixed order and stops at the first one absent. A full set builds
 * the binding. A gap throws a NullPointerException naming the missing id's resource.
 */
package com.allevan.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar;
import com.allevan.ticketing.LayoutIds;
import com.allevan.ticketing.TicketingViewIds;

public final class TicketSummaryBinding implements ViewBinding {
  /**
   * Root of the layout and the value of getRoot; bind fills it by casting the given view to
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatImageView ticketIcon;

  /**
   * A ConstraintLayout here, found by TicketingViewIds.summaryTicketCard, unlike the card fields
   * of the other bindings.
   */
  @NonNull
  public final ConstraintLayout ticketCard;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final KibaToolbar toolbar;

  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView dateText;

  @NonNull
  public final MaterialTextView venueText;

  @NonNull
  public final MaterialTextView priceText;

  /**
   * Parameters follow the field order; bind passes its locals in this order, so the two must
   * change together.
   */
  public TicketSummaryBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton actionButton,
      @NonNull AppCompatImageView ticketIcon, @NonNull ConstraintLayout ticketCard,
      @NonNull ProgressBar progressBar, @NonNull KibaToolbar toolbar,
      @NonNull TextInputEditText inputField, @NonNull TextInputLayout inputLayout,
      @NonNull MaterialTextView titleText, @NonNull MaterialTextView dateText,
      @NonNull MaterialTextView venueText, @NonNull MaterialTextView priceText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.ticketIcon = ticketIcon;
    this.ticketCard = ticketCard;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.titleText = titleText;
    this.dateText = dateText;
    this.venueText = venueText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached, without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root itself; attaching, if asked,
    // happens next.
    View root = inflater.inflate(LayoutIds.ticketSummaryLayout, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketSummaryBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can read the id that failed.
    int id;
    // Leaves the block at the first missing view, with its id in `id`.
    missingId: {
      // Lookups stop at the first null, so only the earliest missing view in this order is
      // reported.
      id = TicketingViewIds.actionButton;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // child has this id.
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = TicketingViewIds.ticketIcon;
      AppCompatImageView ticketIcon = ViewBindings.findChildViewById(rootView, id);
      if (ticketIcon == null) {
        break missingId;
      }

      id = TicketingViewIds.summaryTicketCard;
      ConstraintLayout ticketCard = ViewBindings.findChildViewById(rootView, id);
      if (ticketCard == null) {
        break missingId;
      }

      id = TicketingViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = TicketingViewIds.summaryToolbar;
      KibaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = TicketingViewIds.inputField;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = TicketingViewIds.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = TicketingViewIds.summaryTitleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = TicketingViewIds.dateText;
      MaterialTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = TicketingViewIds.venueText;
      MaterialTextView venueText = ViewBindings.findChildViewById(rootView, id);
      if (venueText == null) {
        break missingId;
      }

      id = TicketingViewIds.priceText;
      MaterialTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout and throws ClassCastException
      // otherwise.
      return new TicketSummaryBinding((LinearLayout) rootView, actionButton, ticketIcon, ticketCard,
          progressBar, toolbar, inputField, inputLayout, titleText, dateText, venueText, priceText);
    }
    // Reached only through a break; getResourceName turns the failing id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
