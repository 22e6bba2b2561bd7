package com.allevan.interfacekit;

/**
 * Style ids the code names.
 */
public final class ThemeResources {

    /** Theme of the bottom sheet dialog. */
    public static final int bottomSheetTheme = R.style.BottomSheetTheme;
}
