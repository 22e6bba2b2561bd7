/*
 * Supplies a two-element list of filter modes: the default mode first, then the fragment's current
 * mode, read afresh on each call.
 */
package com.allevan.maps.geomap.ui

import com.allevan.interfacekit.filtering.FilteringHandler

class FilterModesProvider(
    private val fragment: GeoMapFragment
) : () -> List<Any> {
    override fun invoke() = listOf(
        FilteringHandler.Mode.DEFAULT,
        fragment.currentFilterMode
    )
}
