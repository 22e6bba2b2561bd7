/*
 * Two int constants; changing either requires recompiling every class that reads it.
 */
package com.allevan.kiba_maps;

public final class DrawableIds { 
     public static final int iconPin = 2130837504; 
     public static final int iconCluster = 2130837542; 
    }
