/*
 * Builds the Play services location provider for the container. It resolves the Android Context
 * from the app-wide container rather than from the resolver it is given. It then creates a
 * geofencing client, the receiver's broadcast PendingIntent and a fused location client, and
 * passes all three to GoogleGeolocationProvider.
 */
package com.allevan.app

import android.content.Context
import com.google.android.gms.location.LocationServices
import com.allevan.app.location.GeofenceBroadcastReceiver
import com.allevan.app.location.GoogleGeolocationProvider
import com.allevan.core.location.provider.LocationProvider
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers

object LocationProviderFactory : (Resolver, Params) -> LocationProvider {
    override fun invoke(bindSingleton: Resolver, params: Params): LocationProvider {
        val app = AppHolder.app
        val context = Resolvers.unwrap(app.resolve(Context::class, Unit, Params())) as Context

        val geofencingClient = LocationServices.getGeofencingClient(context)
        // Adding and removing geofences both use this PendingIntent, so removal targets the
        // geofences registered through it.
        val pendingIntent = GeofenceBroadcastReceiver.createPendingIntent(context)
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

        return GoogleGeolocationProvider(
            geofencingClient = geofencingClient,
            geofencePendingIntent = pendingIntent,
            fusedLocationClient = fusedLocationProviderClient,
        )
    }
}
