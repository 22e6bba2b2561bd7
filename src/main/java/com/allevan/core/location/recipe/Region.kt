package com.allevan.core.location.recipe

import kotlinx.serialization.Serializable

/**
 * A circular region of [radius] metres around [center]; [id] names it in geofence transitions and
 * in the stored regions.
 */
@Serializable
public data class Region(
    val id: Int,
    val center: Center,
    val radius: Float,
) {
    @Serializable
    public data class Center(val latitude: Double, val longitude: Double)
}
