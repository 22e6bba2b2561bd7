/*
 * Builds the color lookup tree for a filter bar. The bar resolves its own background and border
 * colors, and its single "filter" group hands out checkable color sets for each pill's background,
 * border and name text. Each class passes its parent to its base class and returns a fixed level
 * name. Colors come from resolveColor, using the app from AppHolder and a fallback taken from
 * defaultColors.
 */
package com.allevan.interfacekit.filtering.filteringbar.ui

import com.allevan.interfacekit.color.CheckableColors
import com.allevan.interfacekit.color.Color
import com.allevan.interfacekit.color.ColorGroup
import com.allevan.interfacekit.resolveColor
import com.allevan.toolkit.AppHolder

class FilterBarStyle(parent: ColorGroup) : ColorGroup(parent) {

    /**
     * Declared before filterStyle, so it is already assigned when this is passed to FilterStyle.
     */
    private val styleName = "filters"
    override fun getLevelName(): String = styleName

    /**
     * Created once when the bar style is built, with this bar style as its parent.
     */
    val filterStyle = FilterStyle(this)

    /**
     * Computed on every read rather than stored, so each access calls resolveColor again with
     * defaultColors.second.first as the fallback.
     */
    val backgroundColor: Int
        get() = resolveColor(
            AppHolder.app,
            getLevels("background"),
            defaultColors.second.first
        )
    val borderColor: Int
        get() = resolveColor(
            AppHolder.app,
            getLevels("border"),
            defaultColors.third.fourth
        )

    class FilterStyle(parent: FilterBarStyle) : ColorGroup(parent) {

        private val styleName = "filter"
        override fun getLevelName(): String = styleName

        // Each of these three getters builds a new style object on every access, unlike
        // filterStyle, which is created once.
        val backgroundStyle: FilterBackgroundStyle
            get() = FilterBackgroundStyle(this)
        val borderStyle: FilterBorderStyle
            get() = FilterBorderStyle(this)
        val nameStyle: FilterNameStyle
            get() = FilterNameStyle(this)

        /** Colors for the background of the filter pills. */
        class FilterBackgroundStyle(parent: FilterStyle) : CheckableColors(parent) {
            private val styleName = "background"
            override fun getLevelName(): String = styleName

            // The pill background and the pill border share the same selected fallback,
            // defaultColors.first.second.
            override fun normalDefault(): Color = defaultColors.second.second
            override fun selectedDefault(): Color = defaultColors.first.second
        }

        /** Colors for the border of the filter pills. */
        class FilterBorderStyle(parent: FilterStyle) : CheckableColors(parent) {
            private val styleName = "border"
            override fun getLevelName(): String = styleName

            override fun normalDefault(): Color = defaultColors.third.fourth
            override fun selectedDefault(): Color = defaultColors.first.second
        }

        /** Colors for the texts of the filter pills. */
        class FilterNameStyle(parent: FilterStyle) : CheckableColors(parent) {
            private val styleName = "name"
            override fun getLevelName(): String = styleName

            override fun normalDefault(): Color = defaultColors.fourth.first
            override fun selectedDefault(): Color = defaultColors.fourth.fifth
        }
    }
}
