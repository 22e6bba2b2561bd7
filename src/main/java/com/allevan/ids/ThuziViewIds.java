/*
 * Re-exposes view ids from the app's R class under stable names, as int constants in a class that
 * cannot be instantiated. Code can match views by these constants and get the same ids as R.id.
 */
package com.allevan.ids;

import com.allevan.longitude.R;

/**
 * View ids of the Thuzi layouts, as the legacy view bindings name them (declared in
 * res/values/thuzi_ids.xml).
 */
public final class ThuziViewIds {
    /**
     * Each constant equals its R.id counterpart, so finding a view by either gives the same view.
     */
    public static final int arrow = R.id.arrow;
    public static final int backButton = R.id.backButton;
    public static final int barcode = R.id.barcode;
    public static final int caption = R.id.caption;
    /**
     * This is a view id. LayoutIds.card is a layout with the same name, and the two are separate
     * resources that must not be swapped.
     */
    public static final int card = R.id.card;
    public static final int cardImage = R.id.cardImage;
    public static final int cardSubtitle = R.id.cardSubtitle;
    public static final int closeButton = R.id.closeButton;
    public static final int codeScanner = R.id.codeScanner;
    public static final int confirmationMessageText = R.id.confirmationMessageText;
    /**
     * The container id and the ids after it cover detail screens.
     */
    public static final int contentContainer = R.id.contentContainer;
    public static final int detailButton = R.id.detailButton;
    public static final int detailProgress = R.id.detailProgress;
    public static final int detailSubtitle = R.id.detailSubtitle;
    public static final int detailTitle = R.id.detailTitle;
    public static final int divider = R.id.divider;
    /**
     * Header ids for title, subtitle, image, icon and buttons.
     */
    public static final int header = R.id.header;
    public static final int headerButton = R.id.headerButton;
    public static final int headerDetail = R.id.headerDetail;
    public static final int headerIcon = R.id.headerIcon;
    public static final int headerImage = R.id.headerImage;
    public static final int headerSubtitle = R.id.headerSubtitle;
    public static final int headerTitle = R.id.headerTitle;
    public static final int help = R.id.help;
    public static final int hint = R.id.hint;
    public static final int icon = R.id.icon;
    public static final int label = R.id.label;
    /**
     * List screen ids: the list itself, its progress indicator, empty hint and row fields.
     */
    public static final int list = R.id.list;
    public static final int listEmptyHint = R.id.listEmptyHint;
    public static final int listImage = R.id.listImage;
    public static final int listProgress = R.id.listProgress;
    public static final int listSubtitle = R.id.listSubtitle;
    public static final int listTitle = R.id.listTitle;
    public static final int message = R.id.message;
    public static final int panel = R.id.panel;
    public static final int progressIndicator = R.id.progressIndicator;
    /**
     * Ids for the scanner and the views around it.
     */
    public static final int scanner = R.id.scanner;
    public static final int scannerIcon = R.id.scannerIcon;
    public static final int scannerSubtitle = R.id.scannerSubtitle;
    public static final int scannerTitle = R.id.scannerTitle;
    public static final int secondaryActionButton = R.id.secondaryActionButton;
    public static final int space = R.id.space;
    public static final int switcher = R.id.switcher;
    public static final int text = R.id.text;
    public static final int titleText = R.id.titleText;

    /**
     * Private so the class serves only as a holder of constants.
     */
    private ThuziViewIds() {
    }
}
