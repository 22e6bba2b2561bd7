/*
 * Binds the event detail screen: twenty child views under a root ConstraintLayout. Two of them, a
 * header section and a footer row, get their own nested bindings. bind walks the ids in a fixed
 * order and fails on the first one missing. inflate and inflateWithParent create the layout and
 * pass its root to bind, so in any instance that bind returns, every field is non-null.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.allevan.event.LayoutIds;
import com.allevan.event.ViewIds;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateCloseButton;
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView;

public final class EventDetailBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final MaterialTextView title;

    public final MaterialTextView subtitle;

    public final AppCompatImageView imageLeft;

    public final AppCompatImageView imageRight;

    public final ConstraintLayout container;

    public final ProgressBar progressBar;

    /**
     * Header as a HeaderSectionBinding, which in turn holds an ItemRowBinding for its body, giving
     * two nested levels of bindings below this screen.
     */
    public final HeaderSectionBinding headerBinding;

    public final MaterialTextView description;

    public final RecyclerView list;

    public final NestedScrollView scrollView;

    public final View divider;

    /**
     * A ConstraintLayout Group is a helper view found by id like any other; bind requires it just
     * as strictly as the visible children.
     */
    public final Group group;

    public final ImageView banner;

    public final MaterialTextView caption;

    /**
     * Footer row binding; its own bind requires the row's left icon, right icon and label to be
     * present.
     */
    public final ItemRowBinding footerBinding;

    public final MaterialTextView label;

    public final MaterialTextView value;

    public final WidgetCollectionView widgetCollection;

    public final NavigateBackButton backButton;

    public final NavigateCloseButton closeButton;

    public EventDetailBinding(
            ConstraintLayout root,
            MaterialTextView title,
            MaterialTextView subtitle,
            AppCompatImageView imageLeft,
            AppCompatImageView imageRight,
            ConstraintLayout container,
            ProgressBar progressBar,
            HeaderSectionBinding headerBinding,
            MaterialTextView description,
            RecyclerView list,
            NestedScrollView scrollView,
            View divider,
            Group group,
            ImageView banner,
            MaterialTextView caption,
            ItemRowBinding footerBinding,
            MaterialTextView label,
            MaterialTextView value,
            WidgetCollectionView widgetCollection,
            NavigateBackButton backButton,
            NavigateCloseButton closeButton
    ) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.container = container;
        this.progressBar = progressBar;
        this.headerBinding = headerBinding;
        this.description = description;
        this.list = list;
        this.scrollView = scrollView;
        this.divider = divider;
        this.group = group;
        this.banner = banner;
        this.caption = caption;
        this.footerBinding = footerBinding;
        this.label = label;
        this.value = value;
        this.widgetCollection = widgetCollection;
        this.backButton = backButton;
        this.closeButton = closeButton;
    }

    /**
     * Each lookup assigns id first, so when a null result breaks out of the block, id names the
     * view that failed. For example, if title and subtitle exist but imageLeft does not, id holds
     * eventDetailImageLeft when the block is left, and the message names that resource. Later
     * views are never checked in that case.
     */
    public static EventDetailBinding bind(View rootView) {
        int id;

        // Leaving this block means the view with the current id is missing.
        missingId: {
            id = ViewIds.eventDetailTitle;
            // findChildViewById is generic and the result is cast to the declared type on
            // assignment. A view of another class under this id therefore throws
            // ClassCastException here instead of producing the missing-view message.
            MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missingId;

            id = ViewIds.eventDetailSubtitle;
            MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) break missingId;

            id = ViewIds.eventDetailImageLeft;
            AppCompatImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
            if (imageLeft == null) break missingId;

            id = ViewIds.eventDetailImageRight;
            AppCompatImageView imageRight = ViewBindings.findChildViewById(rootView, id);
            if (imageRight == null) break missingId;

            id = ViewIds.eventDetailContainer;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) break missingId;

            id = ViewIds.eventDetailProgressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;

            id = ViewIds.eventDetailHeader;
            View headerBindingView = ViewBindings.findChildViewById(rootView, id);
            if (headerBindingView == null) break missingId;
            // The header is bound before description is even looked up. A child missing inside the
            // header is therefore reported ahead of any screen-level view missing further down the
            // list.
            HeaderSectionBinding headerBinding = HeaderSectionBinding.bind(headerBindingView);

            id = ViewIds.eventDetailDescription;
            MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) break missingId;

            id = ViewIds.eventDetailList;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) break missingId;

            id = ViewIds.eventDetailScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) break missingId;

            id = ViewIds.eventDetailDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) break missingId;

            id = ViewIds.eventDetailGroup;
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) break missingId;

            id = ViewIds.eventDetailBanner;
            ImageView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) break missingId;

            id = ViewIds.eventDetailCaption;
            MaterialTextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) break missingId;

            id = ViewIds.eventDetailFooter;
            View footerBindingView = ViewBindings.findChildViewById(rootView, id);
            if (footerBindingView == null) break missingId;
            // The footer view must be the root of an item row, because ItemRowBinding.bind casts
            // it to LinearLayout once its children are found.
            ItemRowBinding footerBinding = ItemRowBinding.bind(footerBindingView);

            id = ViewIds.eventDetailLabel;
            MaterialTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) break missingId;

            id = ViewIds.eventDetailValue;
            MaterialTextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) break missingId;

            id = ViewIds.eventDetailWidgetCollection;
            WidgetCollectionView widgetCollection = ViewBindings.findChildViewById(rootView, id);
            if (widgetCollection == null) break missingId;

            id = ViewIds.eventDetailBackButton;
            NavigateBackButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;

            id = ViewIds.eventDetailCloseButton;
            NavigateCloseButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) break missingId;

            // The root is cast to ConstraintLayout only after all twenty children were found, so a
            // wrongly typed root costs a full set of lookups before failing.
            return new EventDetailBinding(
                    (ConstraintLayout) rootView,
                    title,
                    subtitle,
                    imageLeft,
                    imageRight,
                    container,
                    progressBar,
                    headerBinding,
                    description,
                    list,
                    scrollView,
                    divider,
                    group,
                    banner,
                    caption,
                    footerBinding,
                    label,
                    value,
                    widgetCollection,
                    backButton,
                    closeButton
            );
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with no parent. The inflater then builds no layout params for the root view, and
     * the result is left unattached for the caller to place.
     */
    public static EventDetailBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * parent only lends layout params during inflation. Attaching is done afterwards through
     * addView, so attachToParent set to true requires a non-null parent. bind then runs on the
     * attached root.
     */
    public static EventDetailBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.eventDetail, parent, false);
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
