/*
 * Reports a tap on a map point to analytics: once a provider is bound, one event goes out that
 * carries the item's name, id and the screen it was tapped on.
 */
package com.allevan.maps.geomap.ui

import com.allevan.core.metrics.events.getScreenNameLabel
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.metrics.labels.itemName
import com.allevan.core.metrics.provider.MappedProvider
import com.allevan.maps.metrics.pointTapLabel

class ItemMetrics(
    val itemName: String,
    val itemId: String,
    val screenName: String,
) : LabelRegistrar {
    /**
     * Each call logs the event again, so binding the same instance to several providers or more
     * than once logs duplicates.
     */
    override fun bindProvider(provider: MappedProvider) {
        provider.logEvent(
            EventName.pointTapLabel(),
            mapOf(
                EventParameter.itemName to itemName,
                EventParameter.itemId to itemId,
                EventParameter.getScreenNameLabel() to screenName,
            ),
        )
    }
}
