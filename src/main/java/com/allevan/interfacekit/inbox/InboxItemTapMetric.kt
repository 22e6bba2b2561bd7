/*
 * Reports a tap on one inbox item. When bound to a metrics provider, it logs a single
 * "inbox/item_tap" event carrying the item's name and id as parameters, so each instance describes
 * exactly one tap.
 */
package com.allevan.interfacekit.inbox

import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.metrics.labels.itemName
import com.allevan.core.metrics.provider.MappedProvider

internal class InboxItemTapMetric(
    private val itemName: String,
    private val itemId: String,
) : LabelRegistrar {

    override fun bindProvider(provider: MappedProvider) {
        provider.logEvent(
            event = EventName("inbox/item_tap"),
            parameters = mapOf(
                EventParameter.itemName to itemName,
                EventParameter.itemId to itemId
            )
        )
    }
}
