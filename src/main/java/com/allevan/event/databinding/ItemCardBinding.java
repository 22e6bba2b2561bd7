/*
 * Binds an item card laid out in a ConstraintLayout, with an image, a shaped avatar and three text
 * lines. There is no inflate, so bind is applied to a view already in the hierarchy, such as the
 * footer view in CardWithFooterBinding. Lookups run image, avatar, title, subtitle, detail; the
 * first null stops the chain, and the exception names that id.
 */
package com.allevan.event.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.event.ViewIds;

public final class ItemCardBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final AppCompatImageView image;

    /**
     * The generic lookup result is cast to ShapeableImageView on assignment. A plain image view
     * placed under this id therefore fails with ClassCastException, not with the missing-view
     * message.
     */
    public final ShapeableImageView avatar;

    public final MaterialTextView title;

    public final MaterialTextView subtitle;

    public final MaterialTextView detail;

    public ItemCardBinding(
            ConstraintLayout root,
            AppCompatImageView image,
            ShapeableImageView avatar,
            MaterialTextView title,
            MaterialTextView subtitle,
            MaterialTextView detail
    ) {
        this.root = root;
        this.image = image;
        this.avatar = avatar;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
    }

    /**
     * Each lookup searches the views below rootView, so the root's own id is not among the
     * required ones. A root that is not a ViewGroup makes the first lookup return null.
     */
    public static ItemCardBinding bind(View rootView) {
        int id;

        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = ViewIds.itemCardImage;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) break missingId;

            id = ViewIds.itemCardAvatar;
            ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) break missingId;

            id = ViewIds.itemCardTitle;
            MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missingId;

            id = ViewIds.itemCardSubtitle;
            MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) break missingId;

            id = ViewIds.itemCardDetail;
            MaterialTextView detail = ViewBindings.findChildViewById(rootView, id);
            if (detail == null) break missingId;

            // The root cast comes last. An ItemCardBinding built here always shares its root with
            // the footer view handed in by the enclosing binding.
            return new ItemCardBinding(
                    (ConstraintLayout) rootView,
                    image,
                    avatar,
                    title,
                    subtitle,
                    detail
            );
        }
        // The message uses the resource name of the first missing id. For example, with image and
        // avatar present but title absent, it names itemCardTitle.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

}
