/*
 * Two int constants that the compiler inlines into any class using them.
 */
package com.allevan.kiba_maps;

public final class ColorIds { 
     public static final int colorPrimary = 2131689577; 
     public static final int colorAccent = 2131689578; 
    }
