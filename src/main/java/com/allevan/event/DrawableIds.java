package com.allevan.event;

/**
 * The event drawables the views use, by the names the views use.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int timeline_item_no_end_background = R.drawable.timeline_item_no_end_background;
}
