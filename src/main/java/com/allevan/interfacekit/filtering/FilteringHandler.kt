package com.allevan.interfacekit.filtering

import androidx.fragment.app.e
import com.allevan.interfacekit.filtering.filteringbar.FilteringBar2
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable

interface FilteringHandler {

    fun createFilteringBar(layout: e, screenName: String): FilteringBar2

    fun setMode(mode: Mode)
    fun getMode(): Mode
    /**
     * A StateFlow always holds a value, so collectors get the current state at once, then each
     * change.
     */
    fun observeState(): StateFlow<FilteringPredicate.State>
    fun getFilteringInfo(): FilteringInfo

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
