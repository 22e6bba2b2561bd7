/*
 * Defines the metrics event name recorded when a map point is tapped.
 */
package com.allevan.maps.metrics

import com.allevan.core.metrics.labels.EventName

internal fun EventName.Companion.pointTapLabel() = EventName("geo_map/point_tap")
