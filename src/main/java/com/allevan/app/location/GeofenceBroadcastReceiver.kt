/*
 * Receives geofence transition broadcasts from Play services and forwards them to the geofence
 * manager. onReceive drops broadcasts with another action, broadcasts with no event data and
 * broadcasts with errors. A coroutine on the resolved scope then maps the request IDs of the
 * triggering geofences back to integer region IDs. For each ID it reports true for enter or dwell
 * and false otherwise.
 */
package com.allevan.app.location

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.GeofencingEvent
import com.allevan.toolkit.AppHolder
import kotlinx.coroutines.launch

class GeofenceBroadcastReceiver : BroadcastReceiver() {

    /**
     * Both dependencies are resolved on first use, so the container is only consulted once an
     * event actually needs them.
     */
    private val manager by lazy(ManagerProvider)

    private val scope by lazy(ScopeProvider)

    /** [BroadcastReceiver] **/

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != ACTION_GEOFENCE_EVENT) {
            return
        }

        // fromIntent can return null when the intent carries no geofencing data; such broadcasts
        // are dropped.
        val geofencingEvent = GeofencingEvent.fromIntent(intent) ?: return

        if (geofencingEvent.hasError()) {
            AppHolder.app.logger.logStatusError(geofencingEvent.errorCode)
            return
        }

        onGeofencingEvent(geofencingEvent)
    }

    private fun onGeofencingEvent(event: GeofencingEvent) {
        // 1 = enter, 4 = dwell; both count as entering the region
        val enter = event.geofenceTransition == 1 || event.geofenceTransition == 4
        scope.launch {
            val geofences = event.triggeringGeofences ?: return@launch
            // Region.toGeofence writes the integer region id as the request ID; IDs that do not
            // parse as Int are skipped.
            val ids = geofences.mapNotNull { geofence ->
                geofence.requestId.toIntOrNull()
            }

            for (id in ids) {
                manager.handleTransition(id, enter)
            }
        }
    }

    /** [GeofenceBroadcastReceiver.Companion] **/

    companion object {
        private const val ACTION_GEOFENCE_EVENT = "com.allevan.app.ACTION_GEOFENCE_EVENT"

        fun createPendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, GeofenceBroadcastReceiver::class.java).apply {
                action = ACTION_GEOFENCE_EVENT
            }
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call,
            // and FLAG_MUTABLE lets Play services add the event extras.
            return PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        }
    }
}
