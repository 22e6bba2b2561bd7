/*
 * Turns a checkbox Filter into a serializable CheckBox record by copying its label, operator,
 * index and options. The whole hierarchy is encoded through FilterInfoSerializer.
 */
package com.allevan.interfacekit.filtering

import com.allevan.interfacekit.filtering.FilterModel.Filter
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Serializable form of a [Filter].
 */
@Serializable(with = FilterInfoSerializer::class)
sealed class FilterInfo {

    @Serializable
    data class CheckBox(
        val label: String,
        val operator: FilteringPredicate.Operator,
        val options: List<Option>,
        val index: Int,
    ) : FilterInfo() {

        @Required
        @Suppress("unused")
        val type: String = "checkbox"

        @Serializable
        data class Option(
            val label: String,
            val predicate: FilteringPredicate,
            val isActive: Boolean = false,
        ) {

            /**
             * Copies a runtime checkbox option field by field; fromFilter maps each option through
             * this constructor.
             */
            constructor(option: Filter.Checkbox.Option) : this(
                label = option.label,
                predicate = option.predicate,
                isActive = option.isActive,
            )
        }
    }

    companion object {
        /**
         * Options keep their order, and isActive is carried over rather than reset to its false
         * default.
         */
        fun fromFilter(filter: Filter): FilterInfo = when (filter) {
            is Filter.Checkbox -> CheckBox(
                label = filter.label,
                operator = filter.operator,
                options = filter.options.map(CheckBox::Option),
                index = filter.index,
            )
        }
    }
}
