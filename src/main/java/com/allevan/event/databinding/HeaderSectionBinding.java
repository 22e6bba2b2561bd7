/*
 * Binds a header section made of two icons, a title, a subtitle and a body that is itself an item
 * row. The class offers bind but no inflate, so it works on a view that is already inflated inside
 * a larger layout, as CardWithHeaderBinding and EventDetailBinding do with their header views.
 * bind checks each id in turn, builds the row binding from the body view, and casts the root to
 * ConstraintLayout last.
 */
package com.allevan.event.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.event.ViewIds;

public final class HeaderSectionBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final AppCompatImageView iconLeft;

    public final AppCompatImageView iconRight;

    /**
     * Built during bind between the icon lookups and the title lookup. A broken body row is
     * therefore reported before a missing title or subtitle.
     */
    public final ItemRowBinding bodyBinding;

    public final MaterialTextView title;

    public final MaterialTextView subtitle;

    public HeaderSectionBinding(
            ConstraintLayout root,
            AppCompatImageView iconLeft,
            AppCompatImageView iconRight,
            ItemRowBinding bodyBinding,
            MaterialTextView title,
            MaterialTextView subtitle
    ) {
        this.root = root;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.bodyBinding = bodyBinding;
        this.title = title;
        this.subtitle = subtitle;
    }

    public static HeaderSectionBinding bind(View rootView) {
        int id;

        // Leaving this block means the view with the current id is missing.
        missingId: {
            // Lookups run in a fixed order: left icon, right icon, body, title, subtitle. Only the
            // first missing one is reported.
            id = ViewIds.headerSectionIconLeft;
            AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconLeft == null) break missingId;

            id = ViewIds.headerSectionIconRight;
            AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) break missingId;

            id = ViewIds.headerSectionBody;
            View bodyBindingView = ViewBindings.findChildViewById(rootView, id);
            if (bodyBindingView == null) break missingId;
            // The body view must be an item row root: ItemRowBinding.bind casts it to LinearLayout
            // after finding its children, so any other type throws ClassCastException from here.
            ItemRowBinding bodyBinding = ItemRowBinding.bind(bodyBindingView);

            id = ViewIds.headerSectionTitle;
            MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missingId;

            id = ViewIds.headerSectionSubtitle;
            MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) break missingId;

            return new HeaderSectionBinding(
                    (ConstraintLayout) rootView,
                    iconLeft,
                    iconRight,
                    bodyBinding,
                    title,
                    subtitle
            );
        }
        // Reached with id set to the lookup that failed. For example, with both icons and the body
        // present but the title missing, the message names headerSectionTitle's resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

}
