/*
 * Exposes five dimension resource ids under short names; each field holds an id from R.dimen
 * rather than a size, so it must still be resolved through Resources.
 */
package com.allevan.interfacekit;

/**
 * Dimension ids the code names.
 */
public final class Dimens {

    public static final int shadowElevation = R.dimen.ik_shadow_elevation;

    public static final int shadowCornerRadius = R.dimen.ik_shadow_corner_radius;

    public static final int cardAdWidgetVerticalMargin = R.dimen.ik_card_ad_widget_vertical_margin;

    public static final int imageWidgetVerticalMargin = R.dimen.ik_image_widget_vertical_margin;

    public static final int widgetVerticalMargin = R.dimen.ik_widget_vertical_margin;
}
