package com.allevan.core.location.manager

import com.allevan.core.location.recipe.Region

/**
 * Keeps the monitored regions and the regions the device is in.
 */
public interface GeofenceManager {
    /** Replaces the monitored regions by [regions]. */
    public fun monitor(regions: List<Region>)

    /** The device entered ([enter]) or left the region [id]. */
    public fun handleTransition(id: Int, enter: Boolean)
}
