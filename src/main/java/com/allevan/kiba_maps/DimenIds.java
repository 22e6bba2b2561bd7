/*
 * Three int constants; being static final literals, their values are embedded in callers at
 * compile time.
 */
package com.allevan.kiba_maps;

public final class DimenIds { 
     public static final int marginSmall = 2131165274; 
     public static final int marginMedium = 2131165289; 
     public static final int marginLarge = 2131165353; 
    }
