/*
 * Binds the views of the ticket barcode layout into one object of typed, non-null fields. inflate
 * creates the layout from LayoutIds.ticketBarcodeLayout and hands its root to bind. bind looks up
 * each child by its TicketingViewIds id in a fixed order and stops at the first one absent. A
 * complete lookup yields a binding whose getRoot returns the inflated root. An incomplete one
 * throws a NullPointerException naming the missing id's resource.
 */
package com.allevan.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.ui.BarcodeView;
import com.allevan.ticketing.LayoutIds;
import com.allevan.ticketing.TicketingViewIds;

public final class TicketBarcodeBinding implements ViewBinding {

    /**
     * Root of the layout and the value of getRoot; bind fills it by casting the view it was given,
     * not by a lookup.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final MaterialCardView barcodeCard;

    @NonNull
    public final BarcodeView barcodeView;

    /**
     * Same object as rootView, since bind casts the root for this field too instead of searching
     * for a child.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout detailsContainer;

    @NonNull
    public final MaterialTextView eventNameText;

    @NonNull
    public final MaterialTextView holderNameText;

    @NonNull
    public final MaterialCardView infoCard;

    @NonNull
    public final MaterialTextView seatText;

    @NonNull
    public final MaterialTextView statusText;

    @NonNull
    public final MaterialTextView ticketCodeText;

    /**
     * Filled from the view whose id is TicketingViewIds.barcodeTicketCard.
     */
    @NonNull
    public final MaterialCardView ticketCard;

    @NonNull
    public final MaterialTextView ticketNameText;

    @NonNull
    public final Guideline endGuideline;

    /**
     * Parameters come in a different order from the fields, and bind passes its locals in this
     * parameter order, so both sides must change together.
     */
    public TicketBarcodeBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline startGuideline, @NonNull MaterialTextView ticketNameText, @NonNull MaterialTextView ticketCodeText, @NonNull MaterialCardView ticketCard, @NonNull MaterialTextView holderNameText, @NonNull MaterialTextView eventNameText, @NonNull MaterialTextView seatText, @NonNull LinearLayout detailsContainer, @NonNull MaterialCardView barcodeCard, @NonNull BarcodeView barcodeView, @NonNull MaterialCardView infoCard, @NonNull MaterialTextView statusText, @NonNull ConstraintLayout contentLayout, @NonNull Guideline endGuideline) {
        this.rootView = rootView;
        this.startGuideline = startGuideline;
        this.barcodeCard = barcodeCard;
        this.barcodeView = barcodeView;
        this.contentLayout = contentLayout;
        this.detailsContainer = detailsContainer;
        this.eventNameText = eventNameText;
        this.holderNameText = holderNameText;
        this.infoCard = infoCard;
        this.seatText = seatText;
        this.statusText = statusText;
        this.ticketCodeText = ticketCodeText;
        this.ticketCard = ticketCard;
        this.ticketNameText = ticketNameText;
        this.endGuideline = endGuideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TicketBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the returned view is the layout root rather than the
        // parent, then attaches it by hand when asked.
        View root = inflater.inflate(LayoutIds.ticketBarcodeLayout, parent, false);
        // With attachToParent true the parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketBarcodeBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the code after it can still read the last id
        // tried.
        int id;
        // Leaves the block at the first missing view, with its id in `id`.
        missingId: {
            // Checks run in this fixed order and stop at the first null, so only the earliest
            // missing view is reported and later ones go unchecked.
            id = TicketingViewIds.startGuideline;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and returns null when no match exists.
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = TicketingViewIds.ticketNameText;
            MaterialTextView ticketNameText = ViewBindings.findChildViewById(rootView, id);
            if (ticketNameText == null) {
                break missingId;
            }

            id = TicketingViewIds.ticketCodeText;
            MaterialTextView ticketCodeText = ViewBindings.findChildViewById(rootView, id);
            if (ticketCodeText == null) {
                break missingId;
            }

            id = TicketingViewIds.barcodeTicketCard;
            MaterialCardView ticketCard = ViewBindings.findChildViewById(rootView, id);
            if (ticketCard == null) {
                break missingId;
            }

            id = TicketingViewIds.holderNameText;
            MaterialTextView holderNameText = ViewBindings.findChildViewById(rootView, id);
            if (holderNameText == null) {
                break missingId;
            }

            id = TicketingViewIds.eventNameText;
            MaterialTextView eventNameText = ViewBindings.findChildViewById(rootView, id);
            if (eventNameText == null) {
                break missingId;
            }

            id = TicketingViewIds.seatText;
            MaterialTextView seatText = ViewBindings.findChildViewById(rootView, id);
            if (seatText == null) {
                break missingId;
            }

            id = TicketingViewIds.detailsContainer;
            LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
            if (detailsContainer == null) {
                break missingId;
            }

            id = TicketingViewIds.barcodeCard;
            MaterialCardView barcodeCard = ViewBindings.findChildViewById(rootView, id);
            if (barcodeCard == null) {
                break missingId;
            }

            id = TicketingViewIds.barcodeView;
            BarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
            if (barcodeView == null) {
                break missingId;
            }

            id = TicketingViewIds.infoCard;
            MaterialCardView infoCard = ViewBindings.findChildViewById(rootView, id);
            if (infoCard == null) {
                break missingId;
            }

            id = TicketingViewIds.statusText;
            MaterialTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // contentLayout needs no lookup or null check; the cast assumes the layout's top view
            // is a ConstraintLayout and would throw ClassCastException otherwise.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = TicketingViewIds.endGuideline;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            // Casts the root again for rootView, so rootView and contentLayout end up as the same
            // object.
            return new TicketBarcodeBinding((ConstraintLayout) rootView, startGuideline, ticketNameText,
                    ticketCodeText, ticketCard, holderNameText, eventNameText, seatText, detailsContainer,
                    barcodeCard, barcodeView, infoCard, statusText, contentLayout, endGuideline);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
