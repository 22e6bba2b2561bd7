/*
 * Binds five child views of an already inflated layout whose root is a CoordinatorLayout. It
 * offers only bind, so callers supply the root view themselves. bind looks up each child by its
 * ThuziViewIds id in a fixed order and stops at the first one absent, throwing a
 * NullPointerException that names that id's resource. Otherwise it builds the binding, whose
 * getRoot returns the cast root.
 */
package com.allevan.ticketing.legacy.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.allevan.ids.ThuziViewIds;

public final class CoordinatorBinding implements ViewBinding {

    /**
     * Root passed to bind, cast to CoordinatorLayout, and returned by getRoot.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final MaterialTextView confirmationMessageText;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final AppCompatImageView headerImage;

    @NonNull
    public final MaterialButton secondaryActionButton;

    @NonNull
    public final MaterialTextView titleText;

    /**
     * Parameter order matches the argument order used by bind, so the two must change together.
     */
    public CoordinatorBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialTextView confirmationMessageText, @NonNull LinearLayout contentContainer, @NonNull AppCompatImageView headerImage, @NonNull MaterialButton secondaryActionButton, @NonNull MaterialTextView titleText) {
        this.rootView = rootView;
        this.confirmationMessageText = confirmationMessageText;
        this.contentContainer = contentContainer;
        this.headerImage = headerImage;
        this.secondaryActionButton = secondaryActionButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoordinatorBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the code after it can read the id that failed.
        int id;
        // Leaves the block at the first missing view, with its id in `id`.
        missingId: {
            // Lookups stop at the first null, so only the earliest missing view in this order is
            // reported.
            id = ThuziViewIds.confirmationMessageText;
            // findChildViewById searches below rootView, not rootView itself.
            MaterialTextView confirmationMessageText = ViewBindings.findChildViewById(rootView, id);
            if (confirmationMessageText == null) {
                break missingId;
            }

            id = ThuziViewIds.contentContainer;
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = ThuziViewIds.headerImage;
            AppCompatImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = ThuziViewIds.secondaryActionButton;
            MaterialButton secondaryActionButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryActionButton == null) {
                break missingId;
            }

            id = ThuziViewIds.titleText;
            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a CoordinatorLayout.
            return new CoordinatorBinding((CoordinatorLayout) rootView, confirmationMessageText,
                    contentContainer, headerImage, secondaryActionButton, titleText);
        }
        // Reached only through a break; getResourceName gives the failing id's resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
