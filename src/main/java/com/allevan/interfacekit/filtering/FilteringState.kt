package com.allevan.interfacekit.filtering

/**
 * A filtering predicate with the filters it names, in their runtime form.
 */
data class FilteringState(
    val predicate: FilteringPredicate,
    val filters: Map<String, FilterModel.Filter>,
)
