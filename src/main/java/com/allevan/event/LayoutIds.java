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
    public static final int cardCheckable = R.layout.card_checkable;
    public static final int datePickerButtons = R.layout.date_picker_buttons;
    // frame_text is interfacekit's FrameTextBinding's layout, with other views
    public static final int frameText = R.layout.event_frame_text;
    public static final int itemImageText = R.layout.item_image_text;
    public static final int sortOptions = R.layout.sort_options;
}
