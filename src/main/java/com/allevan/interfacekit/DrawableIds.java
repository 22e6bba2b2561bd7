/*
 * Holds two int constants, each set once in the static block and never changed afterwards.
 */
package com.allevan.interfacekit;

public final class DrawableIds {

    public static final int firstDrawable;

    public static final int secondDrawable;
    
    static {
        firstDrawable = 2130837540;
        secondDrawable = 2130837541;
    }
    
}
