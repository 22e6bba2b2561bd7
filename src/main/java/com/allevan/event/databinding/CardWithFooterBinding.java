/*
 * Binds a card layout whose root view is the card itself, giving typed references to its content
 * frame and a footer sub-layout. Callers either inflate the layout through inflate, which passes
 * the new root to bind, or call bind on a view that is already inflated. bind looks up the content
 * and then the footer by id, and turns the footer view into its own ItemCardBinding. Any missing
 * child stops bind with an exception that names it.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.allevan.event.LayoutIds;
import com.allevan.event.ViewIds;

public final class CardWithFooterBinding implements ViewBinding {
    /**
     * Holds the same MaterialCardView instance as card, because bind passes the one cast root view
     * to both constructor parameters.
     */
    public final MaterialCardView root;

    public final MaterialCardView card;

    public final FrameLayout content;

    public final ItemCardBinding footerBinding;

    public CardWithFooterBinding(
            MaterialCardView root,
            MaterialCardView card,
            FrameLayout content,
            ItemCardBinding footerBinding
    ) {
        this.root = root;
        this.card = card;
        this.content = content;
        this.footerBinding = footerBinding;
    }

    public static CardWithFooterBinding bind(View rootView) {
        int id;

        // Leaving this block means the view with the current id is missing.
        missingId: {
            // The cast runs before any lookup, so a root of another type fails with
            // ClassCastException rather than with the missing-view error below.
            MaterialCardView card = (MaterialCardView) rootView;
            id = ViewIds.cardWithFooterContent;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) break missingId;

            id = ViewIds.cardWithFooterFooter;
            View footerBindingView = ViewBindings.findChildViewById(rootView, id);
            if (footerBindingView == null) break missingId;
            // The nested bind can throw for a child missing inside the footer, and that error
            // names the footer's inner id, not one of this layout's ids.
            ItemCardBinding footerBinding = ItemCardBinding.bind(footerBindingView);

            return new CardWithFooterBinding(
                    card,
                    card,
                    content,
                    footerBinding
            );
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static CardWithFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while attach is false lets the inflater build layout params from the
        // parent without adding the view; attaching is then done by hand below.
        View root = inflater.inflate(LayoutIds.cardWithFooter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @Override
    public MaterialCardView getRoot() {
        return root;
    }

}
