/*
 * Binds a LinearLayout row holding a left icon, a right icon and a label. bind is the only
 * factory, with no inflate; HeaderSectionBinding and EventDetailBinding call it on views inside
 * their own layouts. Three required lookups run in order, and the first one that is missing ends
 * the call with an exception.
 */
package com.allevan.event.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.event.ViewIds;

public final class ItemRowBinding implements ViewBinding {
    public final LinearLayout root;

    public final AppCompatImageView iconLeft;

    public final AppCompatImageView iconRight;

    public final MaterialTextView label;

    public ItemRowBinding(
            LinearLayout root,
            AppCompatImageView iconLeft,
            AppCompatImageView iconRight,
            MaterialTextView label
    ) {
        this.root = root;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.label = label;
    }

    public static ItemRowBinding bind(View rootView) {
        int id;

        // Leaving this block means the view with the current id is missing.
        missingId: {
            // If both icons are missing, the error names the left one, since its failed lookup
            // breaks out before the right icon is checked.
            id = ViewIds.itemRowIconLeft;
            AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconLeft == null) break missingId;

            id = ViewIds.itemRowIconRight;
            AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) break missingId;

            id = ViewIds.itemRowLabel;
            MaterialTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) break missingId;

            // The root must be a LinearLayout, so a body or footer view of another type in an
            // enclosing layout fails here with ClassCastException.
            return new ItemRowBinding(
                    (LinearLayout) rootView,
                    iconLeft,
                    iconRight,
                    label
            );
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public LinearLayout getRoot() {
        return root;
    }

}
