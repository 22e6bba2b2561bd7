/*
 * Binds the schedule screen: toolbar, filtering bar, date picker, timeline, a list and an
 * empty-state view, plus a spacer, a divider and a barrier. There are no nested bindings. bind
 * resolves nine children in a fixed order and stops at the first one missing. inflate and
 * inflateWithParent produce the root view and delegate to bind, so a returned binding holds
 * non-null references to all nine children and the root.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.event.LayoutIds;
import com.allevan.event.ViewIds;
import com.allevan.event.scheduleItem.ui.datepicker.DatePickerView;
import com.allevan.event.scheduleItem.ui.schedule.EmptyScheduleView;
import com.allevan.event.scheduleItem.ui.timeline.TimelineView;
import com.allevan.interfacekit.filtering.filteringbar.ui.FilteringBar;
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar;

public final class ScheduleBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * Space and Barrier serve layout rather than content, yet bind treats them as required.
     * Removing either from the layout makes bind throw.
     */
    public final Space spacer;

    public final View divider;

    /**
     * A Barrier is a ConstraintLayout helper view with its own id, which is why it can be looked
     * up like any other child.
     */
    public final Barrier barrier;

    public final DatePickerView datePicker;

    public final EmptyScheduleView emptyView;

    public final FilteringBar filteringBar;

    public final RecyclerView recyclerView;

    public final TimelineView timeline;

    public final KibaToolbar toolbar;

    public ScheduleBinding(
            ConstraintLayout root,
            Space spacer,
            View divider,
            Barrier barrier,
            DatePickerView datePicker,
            EmptyScheduleView emptyView,
            FilteringBar filteringBar,
            RecyclerView recyclerView,
            TimelineView timeline,
            KibaToolbar toolbar
    ) {
        this.root = root;
        this.spacer = spacer;
        this.divider = divider;
        this.barrier = barrier;
        this.datePicker = datePicker;
        this.emptyView = emptyView;
        this.filteringBar = filteringBar;
        this.recyclerView = recyclerView;
        this.timeline = timeline;
        this.toolbar = toolbar;
    }

    /**
     * Lookups run spacer, divider, barrier, date picker, empty view, filtering bar, list,
     * timeline, toolbar. id is reassigned before each one, so it always names the view being
     * checked.
     */
    public static ScheduleBinding bind(View rootView) {
        int id;

        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = ViewIds.scheduleSpacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) break missingId;

            id = ViewIds.scheduleDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) break missingId;

            id = ViewIds.scheduleBarrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) break missingId;

            id = ViewIds.scheduleDatePicker;
            DatePickerView datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) break missingId;

            id = ViewIds.scheduleEmptyView;
            // For example, if the date picker is found but this lookup returns null, id still
            // holds scheduleEmptyView. The filtering bar, list, timeline and toolbar are then
            // never checked.
            EmptyScheduleView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) break missingId;

            id = ViewIds.scheduleFilteringBar;
            FilteringBar filteringBar = ViewBindings.findChildViewById(rootView, id);
            if (filteringBar == null) break missingId;

            id = ViewIds.scheduleRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;

            id = ViewIds.scheduleTimeline;
            TimelineView timeline = ViewBindings.findChildViewById(rootView, id);
            if (timeline == null) break missingId;

            id = ViewIds.scheduleToolbar;
            KibaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;

            // The root is cast only after all nine lookups succeed, so a non-ConstraintLayout root
            // throws ClassCastException at this point.
            return new ScheduleBinding(
                    (ConstraintLayout) rootView,
                    spacer,
                    divider,
                    barrier,
                    datePicker,
                    emptyView,
                    filteringBar,
                    recyclerView,
                    timeline,
                    toolbar
            );
        }
        // Builds the message from the resource name of the id left by the failed lookup.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Convenience entry with no parent: the inflater builds no layout params for the root, and the
     * view is returned unattached.
     */
    public static ScheduleBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * The parent is used only for layout params during inflation. addView attaches afterwards when
     * requested, and then parent must be non-null. bind runs last, on the attached root.
     */
    public static ScheduleBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.schedule, parent, false);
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
