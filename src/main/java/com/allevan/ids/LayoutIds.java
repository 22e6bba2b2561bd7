package com.allevan.ids;

import com.allevan.longitude.R;

/**
 * Layouts of the Thuzi screens, as the legacy view bindings name them.
 */
public final class LayoutIds {
    public static final int barcodeScreen = R.layout.barcode_screen;
    public static final int card = R.layout.card;
    public static final int fragmentDetail = R.layout.fragment_detail;
    public static final int listItem = R.layout.list_item;
    public static final int listScreen = R.layout.list_screen;
    public static final int mainScreen = R.layout.main_screen;

    private LayoutIds() {
    }
}
