/*
 * Two int constants, fixed at compile time and inlined where used.
 */
package com.allevan.kiba_maps;

public final class StringIds { 
     public static final int stringTitle = 2131623937; 
     public static final int stringSubtitle = 2131623938; 
    }
