/*
 * Collects the eleven child views of the timeline (header and corner views, horizontal and
 * vertical scroll containers, the timeline, content, grid and header-row layouts, two guidelines
 * and a footer) under one root, so timeline code can reach each one by field. inflate adds the
 * timeline layout's contents straight into the given parent and binds that parent, making it the
 * root. bind searches the IDs one at a time in a fixed order and gives up at the first one that is
 * absent, throwing a NullPointerException that names it.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.event.R;
import com.allevan.event.scheduleItem.ui.timeline.HScrollView;
import com.allevan.event.scheduleItem.ui.timeline.VScrollView;

import java.util.Objects;

public final class TimelineBinding implements ViewBinding {

    @NonNull
    public final View cornerView;

    @NonNull
    public final ConstraintLayout gridLayout;

    @NonNull
    public final HScrollView hScrollView;

    @NonNull
    public final View headerView;

    @NonNull
    public final View rootView;

    @NonNull
    public final VScrollView vScrollView;

    @NonNull
    public final View footerView;

    @NonNull
    public final ConstraintLayout timelineLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final Guideline guidelineEnd;

    /**
     * Parameters are positional and several share a type: view2, view3 and view4 are the header,
     * corner and footer; constraintLayout, constraintLayout2 and constraintLayout3 are the
     * timeline, content and grid; guideline is the start and guideline2 the end. Swapping two
     * arguments of the same type in bind's call would still compile but would wire the wrong
     * views.
     */
    public TimelineBinding(@NonNull View view, @NonNull View view2, @NonNull View view3, @NonNull HScrollView hScrollView, @NonNull ConstraintLayout constraintLayout, @NonNull Guideline guideline, @NonNull ConstraintLayout constraintLayout2, @NonNull Guideline guideline2, @NonNull View view4, @NonNull VScrollView vScrollView, @NonNull ConstraintLayout constraintLayout3, @NonNull LinearLayout linearLayout) {
        this.rootView = view;
        this.headerView = view2;
        this.cornerView = view3;
        this.hScrollView = hScrollView;
        this.footerView = view4;
        this.vScrollView = vScrollView;
        this.gridLayout = constraintLayout3;
        this.timelineLayout = constraintLayout;
        this.headerLayout = linearLayout;
        this.guidelineStart = guideline;
        this.contentLayout = constraintLayout2;
        this.guidelineEnd = guideline2;
    }

    @NonNull
    public static TimelineBinding bind(@NonNull View view) {
        // i is reassigned before each lookup, so the throw at the bottom reports whichever ID
        // failed; if the header is missing, for example, the message names the timeline_header
        // resource and no later ID is searched.
        int i = R.id.timeline_header;
        View headerView = ViewBindings.findChildViewById(view, i);
        if (headerView != null) {
            i = R.id.timeline_corner;
            View cornerView = ViewBindings.findChildViewById(view, i);
            if (cornerView != null) {
                i = R.id.timeline_h_scroll;
                // Each cast assumes the ID sits on a view of the expected class; a mismatch raises
                // ClassCastException instead of the missing-view error.
                HScrollView hScrollView = (HScrollView) ViewBindings.findChildViewById(view, i);
                if (hScrollView != null) {
                    i = R.id.timeline_layout;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                    if (constraintLayout != null) {
                        i = R.id.timeline_guideline_start;
                        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, i);
                        if (guideline != null) {
                            i = R.id.timeline_content;
                            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                            if (constraintLayout2 != null) {
                                i = R.id.timeline_guideline_end;
                                Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(view, i);
                                if (guideline2 != null) {
                                    i = R.id.timeline_footer;
                                    View footerView = ViewBindings.findChildViewById(view, i);
                                    if (footerView != null) {
                                        i = R.id.timeline_v_scroll;
                                        VScrollView vScrollView = (VScrollView) ViewBindings.findChildViewById(view, i);
                                        if (vScrollView != null) {
                                            i = R.id.timeline_grid;
                                            ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                            if (constraintLayout3 != null) {
                                                i = R.id.timeline_header_layout;
                                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                if (linearLayout != null) {
                                                    // The lookup order matches the constructor's
                                                    // parameter order, which keeps this call aligned; a
                                                    // new view has to be added in both places at the
                                                    // same position.
                                                    return new TimelineBinding(view, headerView, cornerView, hScrollView, constraintLayout, guideline, constraintLayout2, guideline2, footerView, vScrollView, constraintLayout3, linearLayout);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static TimelineBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The two-argument inflate attaches into the parent, so a null parent is rejected before
        // inflating, with the message "parent".
        Objects.requireNonNull(viewGroup, "parent");
        layoutInflater.inflate(R.layout.timeline, viewGroup);
        // The parent, now holding the inflated contents, is what gets bound and returned as the
        // root.
        return bind(viewGroup);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
