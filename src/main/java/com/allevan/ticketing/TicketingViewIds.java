/*
 * Gathers the resource ids of three ticketing layouts as static int constants, grouped under the
 * binding and layout each comment names. Each constant copies the R.id value of the same name. The
 * class has only a private constructor, so it serves purely as a holder for these values.
 */
package com.allevan.ticketing;

import com.allevan.longitude.R;

/**
 * The view ids the ticketing view bindings look up, by the names the bindings use.
 */
public final class TicketingViewIds {
    /**
     * Private and empty, so no code outside the class can create an instance; only the static
     * fields are meant to be used.
     */
    private TicketingViewIds() {
    }

    // TicketBarcodeBinding (ticket_barcode)
    public static final int startGuideline = R.id.startGuideline;
    /**
     * Barcode card ids; the tickets screen's adapter reaches the matching views through the
     * generated binding's properties rather than through these fields.
     */
    public static final int ticketNameText = R.id.ticketNameText;
    public static final int ticketCodeText = R.id.ticketCodeText;
    public static final int barcodeTicketCard = R.id.barcodeTicketCard;
    public static final int holderNameText = R.id.holderNameText;
    public static final int eventNameText = R.id.eventNameText;
    public static final int seatText = R.id.seatText;
    public static final int detailsContainer = R.id.detailsContainer;
    public static final int barcodeCard = R.id.barcodeCard;
    public static final int barcodeView = R.id.barcodeView;
    public static final int infoCard = R.id.infoCard;
    public static final int statusText = R.id.statusText;
    public static final int endGuideline = R.id.endGuideline;

    // TicketDetailBinding (ticket_detail)
    public static final int detailTitleText = R.id.detailTitleText;
    /**
     * Detail layout ids; the tickets screen binds its list to itemsList, its subtitle to
     * subtitleText, and adds the log-out button to actionsContainer.
     */
    public static final int subtitleText = R.id.subtitleText;
    public static final int iconImage = R.id.iconImage;
    public static final int labelText = R.id.labelText;
    public static final int dividerView = R.id.dividerView;
    public static final int dotsIndicator = R.id.dotsIndicator;
    public static final int detailTicketCard = R.id.detailTicketCard;
    public static final int detailsGroup = R.id.detailsGroup;
    public static final int itemsList = R.id.itemsList;
    public static final int actionsContainer = R.id.actionsContainer;
    public static final int scrollView = R.id.scrollView;
    public static final int footerText = R.id.footerText;
    public static final int detailToolbar = R.id.detailToolbar;

    // TicketSummaryBinding (ticket_summary)
    public static final int actionButton = R.id.actionButton;
    /**
     * Summary layout ids; the login page shows inputLayout and actionButton together, shows
     * progressBar only while sending, and sets ticketIcon according to the state.
     */
    public static final int ticketIcon = R.id.ticketIcon;
    public static final int summaryTicketCard = R.id.summaryTicketCard;
    public static final int progressBar = R.id.progressBar;
    public static final int summaryToolbar = R.id.summaryToolbar;
    public static final int inputField = R.id.inputField;
    public static final int inputLayout = R.id.inputLayout;
    public static final int summaryTitleText = R.id.summaryTitleText;
    public static final int dateText = R.id.dateText;
    public static final int venueText = R.id.venueText;
    public static final int priceText = R.id.priceText;
}
