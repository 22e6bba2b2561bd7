package com.allevan.thuzi;

/**
 * Resource ids used by the thuzi package.
 */
public final class ColorIds {
  /**
   * Literal ids, not read from R, so they do not follow resource renumbering.
   */
  public static final int firstId = 0x7f060055;

  public static final int secondId = 0x7f060056;
}
