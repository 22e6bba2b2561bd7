package com.allevan.interfacekit.filtering

import androidx.fragment.app.Fragment
import com.allevan.interfacekit.filtering.filteringbar.FilteringBar2
import com.allevan.interfacekit.filtering.filterselector.FilterSelectorData
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable

interface FilteringHandler {

    fun createFilteringBar(layout: Fragment, screenName: String): FilteringBar2

    /** The mode whose state feeds the predicate and the selector. */
    var currentMode: Mode

    /** Each mode's selection state. */
    val statesByMode: Map<Mode, ModeState>

    fun setMode(mode: Mode)
    fun getMode(): Mode = currentMode
    /**
     * A StateFlow always holds a value, so collectors get the current state at once, then each
     * change.
     */
    fun observeState(): StateFlow<FilteringPredicate.Compiled?>
    fun getFilteringInfo(): FilteringInfo?

    /** The current mode's state; null when the mode has no filtering info. */
    fun getCurrentState(): ModeState?

    /** The selector's data for the current mode's filters. */
    fun createFilterSelector(): FilterSelectorData

    /** Applies [stateUpdate] to the current mode, then recompiles the predicate. */
    fun applyStateUpdate(stateUpdate: ModeState.Update)

    /**
     * Filtering mode; serialized by its constant name, [key] holds its string key.
     */
    @Serializable
    enum class Mode(val key: String) {
        /**
         * Renaming a constant changes its serialized form.
         */
        DEFAULT("default"),
        MY_FAVORITES("myFavorites")
    }
}
