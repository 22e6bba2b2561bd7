package com.allevan.interfacekit.filtering

/**
 * One filtering mode's selection state, built from its [FilteringInfo]: the predicate and, by key,
 * each filter with the options the user has selected. [filteringInfo] gives the state back in the
 * serializable form, so selections can be saved and restored.
 */
class ModeState(info: FilteringInfo) {

    val predicate: FilteringPredicate = info.predicate

    val filters: Map<String, Filter> = info.filters.mapValues { (_, filter) ->
        when (filter) {
            is FilterInfo.CheckBox -> Filter.Group(
                title = filter.label,
                sortKey = filter.index,
                operator = filter.operator,
                options = filter.options.map { Filter.Group.Option(it.label, it.predicate, it.isActive) },
            )
        }
    }

    val filteringInfo: FilteringInfo
        get() = FilteringInfo(FilteringState(predicate, filters.mapValues { (_, filter) -> filter.toModel() }))

    sealed class Filter {
        abstract fun toModel(): FilterModel.Filter

        /** A group of options, several of which can be selected; [operator] joins their predicates. */
        class Group(
            val title: String,
            val sortKey: Int,
            val operator: FilteringPredicate.Operator,
            val options: List<Option>,
        ) : Filter() {

            class Option(val label: String, val predicate: FilteringPredicate, var selected: Boolean)

            override fun toModel() = FilterModel.Filter.Checkbox(
                label = title,
                operator = operator,
                options = options.map { FilterModel.Filter.Checkbox.Option(it.label, it.predicate, it.selected) },
                index = sortKey,
            )
        }
    }

    /** A change of the filter under [key]. */
    data class Update(val key: String, val action: Action) {
        sealed class Action {
            /** Flips [option]'s selection. */
            data class Select(val option: Filter.Group.Option) : Action()

            /** Clears every selection of the filter. */
            object Clear : Action()
        }
    }
}
