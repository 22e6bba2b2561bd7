/*
 * Holds a header's title, icon and subtitle views together with its root LinearLayout, found by ID
 * in a view tree inflated elsewhere, since this binding offers bind but no inflate. Lookups run
 * title, then icon, then subtitle; the first that comes back null stops the chain, and the
 * NullPointerException that follows names that ID.
 */
package com.allevan.event.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.event.R;

public final class ItemHeaderBinding implements ViewBinding {

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final MaterialTextView subtitleView;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaterialTextView titleView;

    public ItemHeaderBinding(@NonNull LinearLayout linearLayout, @NonNull MaterialTextView materialTextView, @NonNull AppCompatImageView appCompatImageView, @NonNull MaterialTextView materialTextView2) {
        this.rootView = linearLayout;
        this.titleView = materialTextView;
        this.iconView = appCompatImageView;
        this.subtitleView = materialTextView2;
    }

    @NonNull
    public static ItemHeaderBinding bind(@NonNull View view) {
        // i is overwritten before every lookup, so after any null result it still holds the ID
        // that failed, which the final throw turns into a resource name.
        int i = R.id.header_title;
        MaterialTextView materialTextView = (MaterialTextView) ViewBindings.findChildViewById(view, i);
        if (materialTextView != null) {
            i = R.id.header_icon;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (appCompatImageView != null) {
                i = R.id.header_subtitle;
                MaterialTextView materialTextView2 = (MaterialTextView) ViewBindings.findChildViewById(view, i);
                if (materialTextView2 != null) {
                    // bind fails with ClassCastException if the view passed in is not a
                    // LinearLayout, even when all three children are found.
                    return new ItemHeaderBinding((LinearLayout) view, materialTextView, appCompatImageView, materialTextView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
