/*
 * Gathers resource ids from the generated R.id class into int constants in one holder class. The
 * constants are grouped under comments that name the binding and layout using them. Each constant
 * holds the same value as its R.id field, so the constants and R.id can be used interchangeably.
 */
package com.allevan.kiba_maps;

/**
 * The view ids the maps view bindings look up, by the names the bindings use.
 */
public final class ViewIds {
    /**
     * The private constructor prevents instances, which suits a class whose members are all
     * static.
     */
    private ViewIds() {
    }

    // MapScreenBinding (map_screen)
    public static final int toolbarInclude = R.id.toolbarInclude;
    public static final int filteringBar = R.id.filteringBar;
    public static final int mapView = R.id.mapView;
    public static final int primaryButton = R.id.primaryButton;
    public static final int buttonBarrier = R.id.buttonBarrier;
    public static final int backButton = R.id.backButton;
    public static final int closeButton = R.id.closeButton;
    public static final int secondaryButton = R.id.secondaryButton;

    // FilteredListBinding (filtered_list)
    public static final int bottomDivider = R.id.bottomDivider;
    public static final int topDivider = R.id.topDivider;
    public static final int listFilteringBar = R.id.listFilteringBar;
    public static final int listRecyclerView = R.id.listRecyclerView;
    public static final int listToolbar = R.id.listToolbar;

    // CollapsingHeaderBinding (collapsing_header)
    public static final int appBar = R.id.appBar;
    public static final int headerImage = R.id.headerImage;
    public static final int avatarImage = R.id.avatarImage;
    public static final int scrollView = R.id.scrollView;
    public static final int toolbar = R.id.toolbar;
    public static final int label1 = R.id.label1;
    public static final int label2 = R.id.label2;
    public static final int label3 = R.id.label3;
    public static final int label4 = R.id.label4;
    public static final int label5 = R.id.label5;
    public static final int footer = R.id.footer;
    public static final int widgetCollection = R.id.widgetCollection;

    // ImageCaptionBinding (image_caption)
    public static final int image = R.id.image;
    public static final int titleText = R.id.titleText;
    public static final int subtitleText = R.id.subtitleText;
}
