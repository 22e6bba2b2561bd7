/*
 * Binds the four children of an event row (an image, a divider and two text views) to fields
 * alongside the row's root ConstraintLayout. inflate creates the row without attaching it,
 * optionally adds it to the parent, and passes the new row to bind. bind finds each child by ID in
 * a fixed order and throws a NullPointerException naming the first ID it cannot find.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.event.R;

public final class EventItemBinding implements ViewBinding {

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final MaterialTextView subtitleView;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialTextView titleView;

    public EventItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull View view, @NonNull MaterialTextView materialTextView, @NonNull MaterialTextView materialTextView2) {
        this.rootView = constraintLayout;
        this.imageView = appCompatImageView;
        this.dividerView = view;
        this.titleView = materialTextView;
        this.subtitleView = materialTextView2;
    }

    @NonNull
    public static EventItemBinding bind(@NonNull View view) {
        // i is reassigned before each lookup, so the message thrown after the nested checks names
        // the view that was actually missing.
        int i = R.id.event_item_image;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (appCompatImageView != null) {
            i = R.id.event_item_divider;
            View dividerView = ViewBindings.findChildViewById(view, i);
            if (dividerView != null) {
                i = R.id.event_item_title;
                MaterialTextView materialTextView = (MaterialTextView) ViewBindings.findChildViewById(view, i);
                if (materialTextView != null) {
                    i = R.id.event_item_subtitle;
                    MaterialTextView materialTextView2 = (MaterialTextView) ViewBindings.findChildViewById(view, i);
                    if (materialTextView2 != null) {
                        // The root is cast to ConstraintLayout, so a view of another type passed
                        // to bind fails here with ClassCastException rather than with the
                        // missing-view error.
                        return new EventItemBinding((ConstraintLayout) view, appCompatImageView, dividerView, materialTextView, materialTextView2);
                    }
                }
            }
        }
        // Only reached when a lookup returned null; the first null stops the chain, so the IDs
        // after it are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static EventItemBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false still lets the parent supply layout params for the
        // row's root, but returns the row itself instead of the parent, so the row is what bind
        // receives.
        View inflatedView = layoutInflater.inflate(R.layout.event_item, viewGroup, false);
        if (attachToParent) {
            // Adding the view here is the only attachment step, done only when the caller asks for
            // it.
            viewGroup.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
