/*
 * Holds the data for one tap on a filter option and logs it as an analytics event. The option
 * label, filter label and filter id are stored as the item name, category and id parameters.
 * bindProvider then sends filterOptionTapEvent with that map to the given provider.
 */
package com.allevan.interfacekit.filtering.filterselector.ui

import com.allevan.core.metrics.events.getScreenNameLabel
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.labels.itemCategory
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.metrics.labels.itemName
import com.allevan.core.metrics.provider.MappedProvider
import com.allevan.interfacekit.metrics.filterOptionTapEvent

data class FilterOptionTapEventAnalytics(
    val optionLabel: String,
    val filterLabel: String,
    val filterId: String,
    val screenName: String?
) : LabelRegistrar {

    /**
     * This is not a constructor property, so the data class leaves it out of equals, hashCode and
     * copy.
     */
    private val labels = mutableMapOf(
        EventParameter.itemName to optionLabel,
        EventParameter.itemCategory to filterLabel,
        EventParameter.itemId to filterId,
    )

    init {
        // A null screenName leaves the key out of the map rather than storing null.
        screenName?.let { labels[EventParameter.getScreenNameLabel()] = it }
    }

    override fun bindProvider(provider: MappedProvider) {
        provider.logEvent(
            EventName.filterOptionTapEvent,
            labels
        )
    }
}
