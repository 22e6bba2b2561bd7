/*
 * Binds a card layout that has a content frame and a header section, with the root itself serving
 * as the card. inflate creates the layout and delegates to bind. bind resolves the content and
 * then the header, and builds a HeaderSectionBinding from the header view, so the header's own
 * children are resolved in the same call. The first missing view ends bind with a
 * NullPointerException naming its resource.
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

public final class CardWithHeaderBinding implements ViewBinding {
    /**
     * root and card are one object, because bind hands the single cast root view to both
     * parameters.
     */
    public final MaterialCardView root;

    public final MaterialCardView card;

    public final FrameLayout content;

    public final HeaderSectionBinding headerBinding;

    public CardWithHeaderBinding(
            MaterialCardView root,
            MaterialCardView card,
            FrameLayout content,
            HeaderSectionBinding headerBinding
    ) {
        this.root = root;
        this.card = card;
        this.content = content;
        this.headerBinding = headerBinding;
    }

    public static CardWithHeaderBinding bind(View rootView) {
        int id;

        // Leaving this block means the view with the current id is missing.
        missingId: {
            // Casting before the lookups means a root that is not a MaterialCardView fails at
            // once, even when every child is present.
            MaterialCardView card = (MaterialCardView) rootView;
            id = ViewIds.cardWithHeaderContent;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) break missingId;

            id = ViewIds.cardWithHeaderHeader;
            View headerBindingView = ViewBindings.findChildViewById(rootView, id);
            if (headerBindingView == null) break missingId;
            // HeaderSectionBinding.bind in turn binds an item row. A view missing two levels down
            // therefore surfaces here as an exception naming that innermost id.
            HeaderSectionBinding headerBinding = HeaderSectionBinding.bind(headerBindingView);

            return new CardWithHeaderBinding(
                    card,
                    card,
                    content,
                    headerBinding
            );
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static CardWithHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout params come from parent, but the view is not attached during inflation. If
        // attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException. bind runs only after the view is attached.
        View root = inflater.inflate(LayoutIds.cardWithHeader, parent, false);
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
