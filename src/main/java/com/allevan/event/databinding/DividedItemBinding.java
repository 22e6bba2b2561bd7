/*
 * Binds a ConstraintLayout row made of a label placed with a top divider and a bottom divider.
 * bind looks up the three children in a fixed order and stops at the first one that is absent,
 * reporting its resource name. inflate creates the layout from its resource, attaches it to the
 * parent if asked, and hands the root to bind.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.event.LayoutIds;
import com.allevan.event.ViewIds;

public final class DividedItemBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final View topDivider;

    public final View bottomDivider;

    public final MaterialTextView label;

    public DividedItemBinding(
            ConstraintLayout root,
            View topDivider,
            View bottomDivider,
            MaterialTextView label
    ) {
        this.root = root;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.label = label;
    }

    public static DividedItemBinding bind(View rootView) {
        int id;

        // Leaving this block means the view with the current id is missing.
        missingId: {
            // Lookup order decides which id gets reported. If both dividers are missing, the error
            // names the top divider, because the break happens before the second lookup runs.
            id = ViewIds.dividedItemTopDivider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) break missingId;

            id = ViewIds.dividedItemBottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) break missingId;

            id = ViewIds.dividedItemLabel;
            MaterialTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) break missingId;

            // Unlike the card bindings, this cast happens only after every child was found. A root
            // of the wrong type with all children present therefore fails here with
            // ClassCastException.
            return new DividedItemBinding(
                    (ConstraintLayout) rootView,
                    topDivider,
                    bottomDivider,
                    label
            );
        }
        // id still holds the last id assigned, which is the one whose lookup returned null.
        // getResourceName turns it into a readable name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DividedItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params for the root; addView below attaches it only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(LayoutIds.dividedItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

}
