package com.allevan.event;

/**
 * The event layouts the view bindings inflate, by the names the bindings use.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int scheduleList = R.layout.schedule_list;
    public static final int itemCard = R.layout.item_card;
    public static final int schedule = R.layout.schedule;
    public static final int cardWithFooter = R.layout.card_with_footer;
    public static final int dividedItem = R.layout.divided_item;
    public static final int item_header = R.layout.item_header;
    public static final int eventDetail = R.layout.event_detail;
    public static final int cardWithHeader = R.layout.card_with_header;
}
