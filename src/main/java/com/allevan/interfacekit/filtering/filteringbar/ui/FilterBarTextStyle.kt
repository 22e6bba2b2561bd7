/*
 * Builds the text-style tree for a filter bar, matching the color tree: a "filters" node holds one
 * "filter" node, which holds a "name" node exposing the pills' normal and selected fonts. Each
 * node passes its parent to TextStyleNode and returns a fixed levelName. Both fonts come from
 * createFont with the headlineS variant and differ only in their "normal" or "selected" key.
 */
package com.allevan.interfacekit.filtering.filteringbar.ui

import com.allevan.interfacekit.textstyle.subsystem.IkFont
import com.allevan.interfacekit.textstyle.subsystem.IkFont.TextStyleVariant.headlineS
import com.allevan.interfacekit.textstyle.subsystem.TextStyleNode

class FilterBarTextStyle(parent: TextStyleNode) : TextStyleNode(parent) {

    private val styleName = "filters"
    override val levelName get() = styleName

    /**
     * Child nodes are created once, while the fonts below are rebuilt on every read.
     */
    val filterTextStyle = FilterTextStyle(this)

    class FilterTextStyle(parent: FilterBarTextStyle) : TextStyleNode(parent) {

        private val styleName = "filter"
        override val levelName get() = styleName

        val nameTextStyle = FilterNameTextStyle(this)

        /** Text style names for the filter pills. */
        class FilterNameTextStyle(parent: FilterTextStyle) : TextStyleNode(parent) {

            private val styleName = "name"
            override val levelName get() = styleName

            /** Normal text style for filter pills. */
            val normalTextStyle: IkFont
                get() = createFont("normal", headlineS)

            /** Selected text style for filter pills. */
            val selectedTextStyle: IkFont
                get() = createFont("selected", headlineS)
        }
    }
}
