package com.allevan.maps.metrics

import com.allevan.core.metrics.MetricValue
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter

/** The map a geo map event comes from (its metrics instance uid). */
internal val EventParameter.Companion.instanceUid: EventParameter get() = EventParameter("instance_uid")

/** The geo map [uid] was opened. */
internal fun MetricValue.Companion.geoMapOpen(uid: String): MetricValue =
    MetricValue(EventName("geo_map/open"), mapOf(EventParameter.instanceUid to uid))
