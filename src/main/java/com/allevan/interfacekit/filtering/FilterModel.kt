package com.allevan.interfacekit.filtering

/**
 * Runtime model of the filters, converted to [FilterInfo] for storage.
 */
class FilterModel {
    sealed class Filter {
        /** Options shown as check boxes; [operator] joins the selected options' predicates. */
        data class Checkbox(
            val label: String,
            val operator: FilteringPredicate.Operator,
            val options: List<Option>,
            val index: Int,
        ) : Filter() {
            data class Option(
                val label: String,
                val predicate: FilteringPredicate,
                val isActive: Boolean,
            )
        }
    }
}
