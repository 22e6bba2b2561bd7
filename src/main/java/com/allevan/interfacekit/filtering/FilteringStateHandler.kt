/*
 * Keeps filter selections for each mode and publishes two derived values as StateFlows: the
 * compiled predicate and the selector dialog data. Each mode's FilteringInfo is wrapped once in a
 * ModeState, and option selections are changed in place. Bar items open a FilterSelectorDialog fed
 * by selections(). Option and clear taps return through applyStateUpdate, which changes the
 * current mode's state and then republishes both flows. setMode changes which ModeState is read
 * and republishes both flows for it.
 */
package com.allevan.interfacekit.filtering

import androidx.fragment.app.Fragment
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.filtering.filterselector.FilterSelectorData
import com.allevan.interfacekit.filtering.filterselector.ui.FilterOptionTapEventAnalytics
import com.allevan.interfacekit.filtering.filterselector.ui.FilterSelectorDialog
import com.allevan.interfacekit.filtering.filteringbar.FilteringBar2
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FilteringStateHandler(
    override var currentMode: FilteringHandler.Mode,
    filteringInfoMap: Map<FilteringHandler.Mode, FilteringInfo>
) : FilterSelectionSource {

    /**
     * Set by createFilteringBar and attached to option-tap analytics; it stays null if an option
     * is selected before any bar is created.
     */
    private var screenName: String? = null

    private val localizationService: Localizer by lazy {
        AppHolder.getApp().resolve<Localizer>()
    }

    /**
     * Built once at construction. A mode missing from the map makes getCurrentState return null,
     * which yields a null predicate and empty selector data.
     */
    override val statesByMode: Map<FilteringHandler.Mode, ModeState> = filteringInfoMap.mapValues { (_, info) ->
        ModeState(info)
    }

    /**
     * The initial value is computed on first access from whichever mode is current then, not
     * necessarily the constructor's mode.
     */
    private val predicateStateFlow by lazy {
        MutableStateFlow(
            value = getCurrentState()?.run {
                predicate.compile(filters)
            }
        )
    }
    private val predicateFlow by lazy { predicateStateFlow }
    private val selectorStateFlow by lazy {
        MutableStateFlow(
            value = createFilterSelector()
        )
    }
    private val selectorFlow by lazy { selectorStateFlow }

    /**
     * Both flows are recomputed so observers see the new mode's predicate and options; selections
     * made in other modes stay stored in their own ModeState.
     */
    override fun setMode(mode: FilteringHandler.Mode) {
        currentMode = mode
        predicateStateFlow.value = getCurrentState()?.run {
            predicate.compile(filters)
        }
        selectorStateFlow.value = createFilterSelector()
    }

    override fun selections(): StateFlow<FilterSelectorData> {
        return selectorFlow
    }

    override fun observeState(): StateFlow<FilteringPredicate.Compiled?> {
        return predicateFlow
    }

    override fun createFilteringBar(layout: Fragment, screenName: String): FilteringBar2 {
        this.screenName = screenName
        // Empty or absent filters give an empty bar; otherwise there is one item per filter key,
        // ordered by key.
        return getCurrentState()?.filters
            ?.takeIf { it.isNotEmpty() }
            ?.map { (key, filter) ->
                createFilterBarItem(key, filter, this@FilteringStateHandler, layout)
            }?.sortedBy { it.id }
            ?.let {
                FilteringBar2(it)
            } ?: FilteringBar2(emptyList())
    }

    override fun getFilteringInfo(): FilteringInfo? {
        return getCurrentState()?.filteringInfo
    }

    private fun buildOptions(
        filterKey: String,
        filter: ModeState.Filter,
    ): List<FilterSelectorData.FilterSelectorItem> = when (filter) {
        is ModeState.Filter.Group -> buildSelectorOptions(
            group = filter,
            filterKey = filterKey,
            onSelect = { action ->
                val update = ModeState.Update(filterKey, action)
                applyStateUpdate(update)
            }
        )
    }

    private fun createFilterBarItem(
        id: String,
        filter: ModeState.Filter,
        handler: FilterSelectionSource,
        layout: Fragment,
    ): FilteringBar2.Item = when (filter) {
        is ModeState.Filter.Group -> {
            // With a selection summary, the item shows it and is highlighted; with nothing
            // selected, it falls back to the translated group title.
            val selection = summarizeSelection(filter)
            FilteringBar2.Item(
                id = id,
                sortKey = filter.sortKey,
                text = selection ?: localizationService.translateOrKey(filter.title),
                interactive = true,
                uiHighlighted = selection != null,
                action = {
                    layout.context?.let {
                        FilterSelectorDialog(it).apply {
                            setup(handler.selections(), listOf(id))
                            show()
                        }
                    }
                }
            )
        }
    }

    /**
     * Each filter key maps to its title-plus-options list. Clearing several keys applies one Clear
     * update per key, republishing both flows each time.
     */
    override fun createFilterSelector(): FilterSelectorData = getCurrentState()?.filters
        .orEmpty()
        .mapValues { (key, filter) ->
            buildOptions(
                key, filter
            )
        }.let {
            FilterSelectorData(
                it,
                onClearTap = { list ->
                    list.forEach {
                        val update = ModeState.Update(it, ModeState.Update.Action.Clear)
                        applyStateUpdate(update)
                    }
                }
            )
        }

    private fun clearSelections(key: String) {
        (getCurrentState()?.filters?.get(key) as? ModeState.Filter.Group)
            ?.options?.forEach {
                it.selected = false
            }
    }

    /**
     * Counts the selected options. None gives null, and one or two give their translated labels
     * joined by a comma. Three or more give the title with the count, for example "Size (3)".
     */
    private fun summarizeSelection(group: ModeState.Filter.Group): String? {
        val translations = group.options.mapNotNull {
            if (it.selected) {
                localizationService.translateOrKey(it.label)
            } else {
                null
            }
        }
        return when (translations.size) {
            in 1..2 -> translations.joinToString(", ")
            else -> if (translations.size >= 3) {
                localizationService.translateOrKey(group.title) + " (${translations.size})"
            } else {
                null
            }
        }
    }

    override fun getCurrentState(): ModeState? {
        return statesByMode[currentMode]
    }

    /**
     * The group title always leads the list. Tapping an option sends a Select action carrying that
     * option, which applyStateUpdate routes to updateOption.
     */
    private fun buildSelectorOptions(
        group: ModeState.Filter.Group,
        filterKey: String,
        onSelect: (ModeState.Update.Action) -> Unit
    ): List<FilterSelectorData.FilterSelectorItem> = listOf<FilterSelectorData.FilterSelectorItem>(
        FilterSelectorData.FilterSelectorItem.Title(group.title)
    ) + group.options.map { option ->
        FilterSelectorData.FilterSelectorItem.Option(
            filterId = filterKey,
            label = option.label,
            isActive = option.selected
        ) {
            onSelect.invoke(ModeState.Update.Action.Select(option))
        }
    }

    private fun updateOption(unsafeKey: String, option: ModeState.Filter.Group.Option) {
        // An unknown key, a non-group filter or an option not found by equality ends the update
        // without any change.
        val group = getCurrentState()?.filters?.get(unsafeKey) as? ModeState.Filter.Group ?: return
        val match = group.options.firstOrNull { it == option } ?: return
        // The match takes the opposite of the passed option's selected flag; analytics are
        // reported only when this turns the option on.
        match.selected = !option.selected
        if (match.selected) {
            AppHolder.getApp().reportMetrics(
                FilterOptionTapEventAnalytics(
                    localizationService.translateOrKey(match.label),
                    localizationService.translateOrKey(group.title),
                    unsafeKey,
                    screenName
                )
            )
        }
    }

    override fun applyStateUpdate(stateUpdate: ModeState.Update) {
        when (val action = stateUpdate.action) {
            is ModeState.Update.Action.Select -> updateOption(stateUpdate.key, action.option)
            ModeState.Update.Action.Clear -> clearSelections(stateUpdate.key)
        }
        // The predicate is recompiled from the changed filters only when a current state exists;
        // the selector is rebuilt regardless, so dialog items reflect the new flags.
        getCurrentState()?.let {
            predicateStateFlow.value = it.predicate.compile(it.filters)
        }
        selectorStateFlow.value = createFilterSelector()
    }
}
