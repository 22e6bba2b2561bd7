/*
 * Store that style nodes query: it takes a configuration, turns fonts into typefaces and finds
 * styles by level path.
 */
package com.allevan.interfacekit.textstyle.subsystem

import android.graphics.Typeface

interface TextStyleRepository {

    val defaultSet: TextStyleConfiguration.DefaultSet

    fun applyConfiguration(configuration: TextStyleConfiguration)

    fun resolveTypeface(ikFont: IkFont): Typeface

    fun resolveStyle(levels: List<String>): TextStyleConfiguration.TextStyle?
}
