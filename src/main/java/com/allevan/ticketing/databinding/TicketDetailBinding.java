/*
 * Binds the views of the ticket detail layout, LayoutIds.ticketDetailLayout, into one object of
 * typed, non-null fields. Both inflate overloads end in bind. bind looks up each child by its
 * TicketingViewIds id in a fixed order, from detailTitleText to detailToolbar, and stops at the
 * first one absent. A complete lookup builds the binding, whose getRoot returns the root. An
 * incomplete one throws a NullPointerException carrying the missing id's resource name.
 */
package com.allevan.ticketing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.interfacekit.ui.views.DotsIndicatorView;
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar;
import com.allevan.ticketing.LayoutIds;
import com.allevan.ticketing.TicketingViewIds;

public final class TicketDetailBinding implements ViewBinding {

    /**
     * Root of the layout and the value of getRoot; bind fills it by casting the given view.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout actionsContainer;

    /**
     * Same object as rootView, because bind casts the root for this field too.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Looked up like any other child, so the layout must give this Group an id below the root.
     */
    @NonNull
    public final Group detailsGroup;

    /**
     * Typed as a plain View, so any view kind under TicketingViewIds.dividerView satisfies the
     * lookup.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final DotsIndicatorView dotsIndicator;

    @NonNull
    public final MaterialTextView footerText;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final RecyclerView itemsList;

    @NonNull
    public final MaterialTextView labelText;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final MaterialTextView subtitleText;

    /**
     * Filled from TicketingViewIds.detailTicketCard; the toolbar and title likewise use
     * detail-prefixed ids.
     */
    @NonNull
    public final MaterialCardView ticketCard;

    @NonNull
    public final KibaToolbar toolbar;

    @NonNull
    public final MaterialTextView titleText;

    /**
     * Parameter order differs from the field order; bind passes its locals in this order, so a
     * change here must be mirrored there.
     */
    public TicketDetailBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialTextView titleText, @NonNull MaterialTextView subtitleText, @NonNull AppCompatImageView iconImage, @NonNull MaterialTextView labelText, @NonNull View dividerView, @NonNull DotsIndicatorView dotsIndicator, @NonNull MaterialCardView ticketCard, @NonNull Group detailsGroup, @NonNull RecyclerView itemsList, @NonNull LinearLayout actionsContainer, @NonNull ConstraintLayout contentLayout, @NonNull NestedScrollView scrollView, @NonNull MaterialTextView footerText, @NonNull KibaToolbar toolbar) {
        this.rootView = rootView;
        this.actionsContainer = actionsContainer;
        this.contentLayout = contentLayout;
        this.detailsGroup = detailsGroup;
        this.dividerView = dividerView;
        this.dotsIndicator = dotsIndicator;
        this.footerText = footerText;
        this.iconImage = iconImage;
        this.itemsList = itemsList;
        this.labelText = labelText;
        this.scrollView = scrollView;
        this.subtitleText = subtitleText;
        this.ticketCard = ticketCard;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TicketDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the root is returned detached and the inflater builds
        // no layout params for it from a parent.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static TicketDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here so inflate returns the layout root, not the parent; attaching
        // happens separately below.
        View root = inflater.inflate(LayoutIds.ticketDetailLayout, parent, false);
        // attachToParent true needs a non-null parent, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketDetailBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so the code after it can read the id that failed.
        int id;
        // Leaves the block at the first missing view, with its id in `id`.
        missingId: {
            // Lookups stop at the first null, so the exception names only the earliest missing
            // view in this order.
            id = TicketingViewIds.detailTitleText;
            // findChildViewById searches below rootView, not rootView itself, and yields null when
            // nothing there has this id.
            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = TicketingViewIds.subtitleText;
            MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = TicketingViewIds.iconImage;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = TicketingViewIds.labelText;
            MaterialTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = TicketingViewIds.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = TicketingViewIds.dotsIndicator;
            DotsIndicatorView dotsIndicator = ViewBindings.findChildViewById(rootView, id);
            if (dotsIndicator == null) {
                break missingId;
            }

            id = TicketingViewIds.detailTicketCard;
            MaterialCardView ticketCard = ViewBindings.findChildViewById(rootView, id);
            if (ticketCard == null) {
                break missingId;
            }

            id = TicketingViewIds.detailsGroup;
            Group detailsGroup = ViewBindings.findChildViewById(rootView, id);
            if (detailsGroup == null) {
                break missingId;
            }

            id = TicketingViewIds.itemsList;
            RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            id = TicketingViewIds.actionsContainer;
            LinearLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionsContainer == null) {
                break missingId;
            }

            // Not looked up or null-checked: the root itself is cast, which throws
            // ClassCastException unless the top view is a ConstraintLayout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = TicketingViewIds.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = TicketingViewIds.footerText;
            MaterialTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = TicketingViewIds.detailToolbar;
            KibaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new TicketDetailBinding((ConstraintLayout) rootView, titleText, subtitleText,
                    iconImage, labelText, dividerView, dotsIndicator, ticketCard, detailsGroup, itemsList,
                    actionsContainer, contentLayout, scrollView, footerText, toolbar);
        }
        // Reached only through a break; getResourceName turns the failing numeric id into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
