package com.allevan.ids;

import com.allevan.longitude.R;

/** The layouts of the Thuzi screens (legacy bindings), by the names the bindings use. */
public final class LayoutIds {
    public static final int fragmentDetail = R.layout.fragment_detail;
    public static final int mainScreen = R.layout.main_screen;
}
