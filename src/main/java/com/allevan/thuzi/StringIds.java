package com.allevan.thuzi;

/**
 * Resource id used by the thuzi package.
 */
public final class StringIds {
  /**
   * Literal id, not read from R, so it does not follow resource renumbering.
   */
  public static final int value = 0x7f10013b;
}
