/*
 * Lazy initializer for the receiver's geofence manager: it resolves GeofenceManager from the
 * app-wide container under the Unit key and casts the unwrapped result.
 */
package com.allevan.app.location

import com.allevan.core.location.manager.GeofenceManager
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers

/**
 * Granular provider for [GeofenceBroadcastReceiver], specifically for geo-fencing purposes.
 */
internal object ManagerProvider : () -> GeofenceManager {
    override fun invoke(): GeofenceManager {
        val app = AppHolder.app
        return Resolvers.unwrap(app.resolve(GeofenceManager::class, Unit, Params())) as GeofenceManager
    }
}
