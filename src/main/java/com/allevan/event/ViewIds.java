package com.allevan.event;

/**
 * The view ids the event view bindings look up, by the names the bindings use.
 */
public final class ViewIds {
    private ViewIds() {
    }

    // ScheduleListBinding (schedule_list)
    public static final int group = R.id.group;
    public static final int icon = R.id.icon;
    public static final int titleText = R.id.titleText;
    public static final int subtitleText = R.id.subtitleText;
    public static final int filteringBar = R.id.filteringBar;
    public static final int headerDivider = R.id.headerDivider;
    public static final int footerDivider = R.id.footerDivider;
    public static final int recyclerView = R.id.recyclerView;
    public static final int toolbar = R.id.toolbar;

    // ItemCardBinding (item_card)
    public static final int itemCardImage = R.id.itemCardImage;
    public static final int itemCardAvatar = R.id.itemCardAvatar;
    public static final int itemCardTitle = R.id.itemCardTitle;
    public static final int itemCardSubtitle = R.id.itemCardSubtitle;
    public static final int itemCardDetail = R.id.itemCardDetail;

    // ScheduleBinding (schedule)
    public static final int scheduleSpacer = R.id.scheduleSpacer;
    public static final int scheduleDivider = R.id.scheduleDivider;
    public static final int scheduleBarrier = R.id.scheduleBarrier;
    public static final int scheduleDatePicker = R.id.scheduleDatePicker;
    public static final int scheduleEmptyView = R.id.scheduleEmptyView;
    public static final int scheduleFilteringBar = R.id.scheduleFilteringBar;
    public static final int scheduleRecyclerView = R.id.scheduleRecyclerView;
    public static final int scheduleTimeline = R.id.scheduleTimeline;
    public static final int scheduleToolbar = R.id.scheduleToolbar;

    // CardWithFooterBinding (card_with_footer), DividedItemBinding (divided_item)
    public static final int cardWithFooterContent = R.id.cardWithFooterContent;
    public static final int cardWithFooterFooter = R.id.cardWithFooterFooter;
    public static final int dividedItemTopDivider = R.id.dividedItemTopDivider;
    public static final int dividedItemBottomDivider = R.id.dividedItemBottomDivider;
    public static final int dividedItemLabel = R.id.dividedItemLabel;

    // Layers of DrawableIds.timeline_item_no_end_background
    public static final int border_layer = R.id.border_layer;
    public static final int background_layer = R.id.background_layer;
}
