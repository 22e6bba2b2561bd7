/*
 * Four int constants; each kiba_maps binding class passes exactly one of them to
 * LayoutInflater.inflate as its layout.
 */
package com.allevan.kiba_maps;

public final class LayoutIds { 
     public static final int mapScreenLayout = 2131427421; 
     public static final int mapHeaderLayout = 2131427432; 
     public static final int mapImageLayout = 2131427433; 
     public static final int mapListLayout = 2131427434; 
    }
