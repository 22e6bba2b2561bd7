package com.allevan.maps.locationlist.ui

/** A row of the location list. */
internal sealed class LocationListItem {
    /** A location: its id in the maps content, translated name and subtitle, image (if shown). */
    data class LocationItem(
        val locationId: String,
        val title: String,
        val subtitle: String?,
        val image: String?,
    ) : LocationListItem()
}
