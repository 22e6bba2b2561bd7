/*
 * Builds the removeFromMyActivities analytics event and logs it through the MappedProvider passed
 * to bindProvider, with the screen name, item id and item name as parameters.
 */
package com.allevan.event.activity.ui

import com.allevan.core.metrics.events.getScreenNameLabel
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.metrics.labels.itemName
import com.allevan.core.metrics.provider.MappedProvider
import com.allevan.event.metrics.removeFromMyActivities

internal data class RemoveFromMyActivitiesAnalytics(
    val screenName: String,
    val itemId: Long,
    val itemName: String
) : LabelRegistrar {

    override fun bindProvider(provider: MappedProvider) {
        // The parameters match AddToMyActivitiesAnalytics, so both events carry the same three
        // keys and differ only in event name. itemId is converted to a string, so 7L becomes "7".
        provider.logEvent(
            event = EventName.removeFromMyActivities(),
            parameters = mapOf(
                EventParameter.getScreenNameLabel() to screenName,
                EventParameter.itemId to itemId.toString(),
                EventParameter.itemName to itemName
            )
        )
    }
}
