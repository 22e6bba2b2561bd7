/*
 * Binds a sort options panel rooted in a LinearLayout, with a RadioGroup and two text labels.
 * inflate delegates to inflateWithParent with no parent; that method inflates the layout, attaches
 * it if asked and calls bind. bind finds the radio group first and then the two labels, failing
 * with the first missing id.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.event.LayoutIds;
import com.allevan.event.ViewIds;

public final class SortOptionsBinding implements ViewBinding {
    public final LinearLayout root;

    /**
     * Only the RadioGroup itself is bound; any views it contains are reached through it.
     */
    public final RadioGroup radioGroup;

    public final MaterialTextView firstLabel;

    public final MaterialTextView secondLabel;

    public SortOptionsBinding(
            LinearLayout root,
            RadioGroup radioGroup,
            MaterialTextView firstLabel,
            MaterialTextView secondLabel
    ) {
        this.root = root;
        this.radioGroup = radioGroup;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    public static SortOptionsBinding bind(View rootView) {
        int id;

        // Leaving this block means the view with the current id is missing.
        missingId: {
            // The radio group is checked first, so if it and a label are both missing, the error
            // names the radio group.
            id = ViewIds.sortOptionsRadioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) break missingId;

            id = ViewIds.sortOptionsFirstLabel;
            MaterialTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) break missingId;

            id = ViewIds.sortOptionsSecondLabel;
            MaterialTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) break missingId;

            // The root is cast to LinearLayout after the three lookups; a root of another type
            // fails here with ClassCastException.
            return new SortOptionsBinding(
                    (LinearLayout) rootView,
                    radioGroup,
                    firstLabel,
                    secondLabel
            );
        }
        // id holds whichever of the three ids failed, and its resource name forms the exception
        // message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Passes a null parent and no attaching, so the root gets no layout params from the inflater
     * and comes back detached.
     */
    public static SortOptionsBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static SortOptionsBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root that parent's layout params.
        // The addView below then needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.sortOptions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @Override
    public LinearLayout getRoot() {
        return root;
    }

}
