/*
 * Holds one int constant, named as the ticketing title string.
 */
package com.allevan.ticketing;

public final class StringIds {
  public static final int ticketingTitle = 0x7f0f0026;
}
