/*
 * Gathers fourteen layout resource ids under short names, so other code can name a layout without
 * reaching into R. Each field is an int id read from R.layout when the class initializes. It is
 * not an inflated view, so inflation still needs a LayoutInflater.
 */
package com.allevan.interfacekit;

/**
 * Layout ids the bindings name.
 */
public final class LayoutIds {

    public static final int buttonList = R.layout.ik_button_list;

    public static final int cardImage = R.layout.ik_card_image;

    public static final int image = R.layout.ik_image;

    public static final int loadingText = R.layout.ik_loading_text;

    public static final int recyclerText = R.layout.ik_recycler_text;

    public static final int shapeableImage = R.layout.ik_shapeable_image;

    public static final int shapeableImageText = R.layout.ik_shapeable_image_text;

    public static final int toolbarWidgetCollection = R.layout.ik_toolbar_widget_collection;

    public static final int widgetCollectionHeader = R.layout.ik_widget_collection_header;

    public static final int widgetCollectionItem = R.layout.ik_widget_collection_item;

    public static final int webViewScreen = R.layout.ik_web_view_screen;

    public static final int touchImageView = R.layout.ik_touch_image_view;

    public static final int interfaceKitToolbar = R.layout.ik_interface_kit_toolbar;

    public static final int widgetCollectionScreen = R.layout.ik_widget_collection_screen;
}
