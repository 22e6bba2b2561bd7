package com.allevan.interfacekit.filtering.filterselector

/**
 * [FilterSelectorView] data holder.
 * [filters] should be a map where each key is the name of each filter category to be shown in the [FilterSelectorView]
 * and the value is a list of [FilterSelectorItem] that the user can use to select filters.
 * [onClearTap] is called when the user taps on the option to clear the filters.
 */
data class FilterSelectorData(
    val filters: Map<String, List<FilterSelectorItem>>,
    val onClearTap: (List<String>) -> Unit
) {
    /** Sealed class representing a filter item using the [FilterSelectorView]. */
    sealed class FilterSelectorItem {

        /** Data holder for a filter that is shown as a single string. A title. */
        data class Title(val title: String) : FilterSelectorItem()

        /**
         * Data holder for a filter that is a single option with its own location in a list.
         * [filterId] -> the id of the filter.
         * [label] -> a string to be shown in the option.
         * [isActive] -> defines whether the filter should be checked.
         * [onTap] -> is called when the user taps on the filter.
         */
        data class Option(
            val filterId: String,
            val label: String,
            val isActive: Boolean,
            val onTap: () -> Unit
        ) : FilterSelectorItem() {

            /**
             * Overriding Equals, not to consider the [onTap] function of the item, therefore being able to recognize
             * two identical items easily, even if the functions they hold are different objects.
             */
            override fun equals(other: Any?): Boolean {
                // Without this override, the generated data-class equals would also compare onTap.
                // Lambdas compare by identity, so rebuilt items with fresh lambdas would never
                // match.
                return (other is Option)
                    && filterId == other.filterId
                    && label == other.label
                    && isActive == other.isActive
            }

            /** Hash code without the [onTap] function. */
            override fun hashCode(): Int {
                return (filterId.hashCode() * 31 + label.hashCode()) * 31 + isActive.hashCode()
            }
        }
    }
}
