/*
 * Exposes the location service's permission state as a condition, both as a single check and as a
 * flow that follows later changes.
 */
package com.allevan.core.location.conditions

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.conditionchecker.ConstantCondition
import com.allevan.core.location.service.LocationService
import kotlinx.coroutines.flow.Flow

/**
 * True while the permissions geofencing needs are granted.
 */
internal class LocationPermissionsCondition(
    private val locationService: LocationService,
) : ConstantCondition() {

    override fun evaluate(): Boolean = locationService.hasPermissions()

    override fun evaluateFlow(): Flow<Boolean> = locationService.observePermissions()

    companion object {
        // The key that names this condition; key returns this same object.
        val KEY: ConditionInfo.Key = ConditionInfo.Key("Core.Location.Permissions", 1)
        val key: ConditionInfo.Key get() = KEY
    }
}
