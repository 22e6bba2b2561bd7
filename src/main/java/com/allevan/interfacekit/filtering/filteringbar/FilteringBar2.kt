package com.allevan.interfacekit.filtering.filteringbar

/**
 * The data of a filtering bar: one pill per filter.
 */
data class FilteringBar2(val items: List<Item>) {

    /**
     * A pill: [text] is the filter's title or its selection, [uiHighlighted] marks a filter with a
     * selection, [action] runs on tap when [interactive].
     */
    data class Item(
        val id: String,
        val sortKey: Int,
        val text: String,
        val interactive: Boolean,
        val uiHighlighted: Boolean,
        val action: () -> Unit,
    )
}

/** [FilteringBar2] under the name the lists use. */
typealias FilteringBarData = FilteringBar2
