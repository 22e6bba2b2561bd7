/*
 * Builds screen metric descriptors that pair a caller-supplied name with a fixed category for the
 * map, locations list or location detail screen.
 */
package com.allevan.maps.metrics

import com.allevan.core.metrics.Screen as ScreenInfo

internal fun ScreenInfo.Companion.geoMapMetric(name: String): ScreenInfo{
    return ScreenInfo(name, "geo_map")
}

internal fun ScreenInfo.Companion.locationsListMetric(name: String): ScreenInfo{
    return ScreenInfo(name, "locations_list")
}

internal fun ScreenInfo.Companion.locationDetailMetric(name: String): ScreenInfo{
    return ScreenInfo(name, "location_detail")
}
