/*
 * Logs one pin tap as a point-tap event. The label hash is logged as the item id, the marker type
 * as the item category, and the map's uid as the instance uid.
 */
package com.allevan.maps.geomap.ui

import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.labels.itemCategory
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.metrics.provider.MappedProvider
import com.allevan.maps.metrics.pointTapLabel
import com.allevan.maps.metrics.instanceUid

/** A tap on a geo map pin: its analytics label and marker type, on the map [uid]. */
internal class GeoMapPinEvent(
    private val labelHash: String,
    private val markerType: String,
    private val uid: String,
) : LabelRegistrar {
    /**
     * Logs the event each time a provider is bound, so binding twice logs twice.
     */
    override fun bindProvider(provider: MappedProvider) {
        provider.logEvent(
            EventName.pointTapLabel(),
            mapOf(EventParameter.itemId to labelHash, EventParameter.itemCategory to markerType, EventParameter.instanceUid to uid),
        )
    }
}
