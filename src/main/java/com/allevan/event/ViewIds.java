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
}
