/*
 * Wraps a single title text view found under a root view. inflate adds the text item layout's
 * contents directly into the given parent and binds that parent, so the parent becomes the root;
 * bind alone works on any view that already holds the title ID.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.event.R;

import java.util.Objects;

public final class TextItemBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    @NonNull
    public final MaterialTextView titleView;

    public TextItemBinding(@NonNull View view, @NonNull MaterialTextView materialTextView) {
        this.rootView = view;
        this.titleView = materialTextView;
    }

    @NonNull
    public static TextItemBinding bind(@NonNull View view) {
        // With a single lookup, the ID is used directly rather than tracked in a variable as in
        // the multi-view bindings, and the same ID is named if the view is missing.
        MaterialTextView materialTextView = (MaterialTextView) ViewBindings.findChildViewById(view, R.id.text_item_title);
        if (materialTextView != null) {
            return new TextItemBinding(view, materialTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.text_item_title)));
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The two-argument inflate attaches into the parent, so a null parent is rejected up front
        // with the message "parent".
        Objects.requireNonNull(viewGroup, "parent");
        layoutInflater.inflate(R.layout.text_item, viewGroup);
        return bind(viewGroup);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
