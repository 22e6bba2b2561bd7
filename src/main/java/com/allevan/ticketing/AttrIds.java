/*
 * Holds one public int constant, referenced elsewhere by its name.
 */
package com.allevan.ticketing;

public final class AttrIds {
  public static final int themeAttr = 0x7f010020;
}
