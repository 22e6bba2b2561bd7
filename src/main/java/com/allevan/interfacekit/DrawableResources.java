package com.allevan.interfacekit;

/**
 * Drawable ids the code names.
 */
public final class DrawableResources {

    /** Rounded background of a bottom sheet, tinted at run time. */
    public static final int bottomSheetBackground = R.drawable.bottom_sheet_background;
}
