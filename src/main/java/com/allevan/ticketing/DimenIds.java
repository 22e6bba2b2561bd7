/*
 * Holds three int constants, named for large, medium and small margins.
 */
package com.allevan.ticketing;

public final class DimenIds {
  public static final int marginLarge = 0x7f07009b;

  public static final int marginMedium = 0x7f07009d;

  public static final int marginSmall = 0x7f0700ad;
}
