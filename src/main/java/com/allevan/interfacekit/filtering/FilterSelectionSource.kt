/*
 * Extends FilteringHandler with a StateFlow holding the current filter selector data.
 */
package com.allevan.interfacekit.filtering

import com.allevan.interfacekit.filtering.filterselector.FilterSelectorData
import kotlinx.coroutines.flow.StateFlow

interface FilterSelectionSource: FilteringHandler {
    fun selections(): StateFlow<FilterSelectorData>
}
