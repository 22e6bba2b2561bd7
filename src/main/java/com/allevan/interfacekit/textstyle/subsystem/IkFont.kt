package com.allevan.interfacekit.textstyle.subsystem

import android.graphics.Typeface

/**
 * A text style: typeface (null for the default one) and size in sp.
 */
public class IkFont(
    public val typeface: Typeface?,
    public val size: Float,
)
