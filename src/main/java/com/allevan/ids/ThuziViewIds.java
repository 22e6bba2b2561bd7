package com.allevan.ids;

import com.allevan.longitude.R;

/** The view ids of the Thuzi screens (legacy bindings), by the names the bindings use. */
public final class ThuziViewIds {
    public static final int backButton = R.id.backButton;
    public static final int closeButton = R.id.closeButton;
    public static final int codeScanner = R.id.codeScanner;
    public static final int confirmationMessageText = R.id.confirmationMessageText;
    public static final int contentContainer = R.id.contentContainer;
    public static final int detailButton = R.id.detailButton;
    public static final int detailProgress = R.id.detailProgress;
    public static final int detailSubtitle = R.id.detailSubtitle;
    public static final int detailTitle = R.id.detailTitle;
    public static final int header = R.id.header;
    public static final int headerButton = R.id.headerButton;
    public static final int headerDetail = R.id.headerDetail;
    public static final int headerIcon = R.id.headerIcon;
    public static final int headerImage = R.id.headerImage;
    public static final int headerSubtitle = R.id.headerSubtitle;
    public static final int headerTitle = R.id.headerTitle;
    public static final int help = R.id.help;
    public static final int message = R.id.message;
    public static final int panel = R.id.panel;
    public static final int progressIndicator = R.id.progressIndicator;
    public static final int scanner = R.id.scanner;
    public static final int scannerIcon = R.id.scannerIcon;
    public static final int scannerSubtitle = R.id.scannerSubtitle;
    public static final int scannerTitle = R.id.scannerTitle;
    public static final int secondaryActionButton = R.id.secondaryActionButton;
    public static final int switcher = R.id.switcher;
    public static final int titleText = R.id.titleText;
}
