/*
 * Holds three int constants, each passed by one binding class to LayoutInflater.inflate.
 */
package com.allevan.ticketing;

public final class LayoutIds {
  public static final int ticketBarcodeLayout = 0x7f0b00ff;

  public static final int ticketDetailLayout = 0x7f0b00fe;

  public static final int ticketSummaryLayout = 0x7f0b00e8;
}
