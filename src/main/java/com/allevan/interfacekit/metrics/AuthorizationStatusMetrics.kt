/*
 * Reports a permission status as a single authorization event, whose item name is a text label
 * derived from that status.
 */
package com.allevan.interfacekit.metrics

import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.labels.itemName
import com.allevan.core.metrics.provider.MappedProvider
import com.allevan.core.permissions.PermissionStatus

class AuthorizationStatusMetrics(
    private val authorizationStatus: PermissionStatus,
)  : LabelRegistrar {

    override fun bindProvider(provider: MappedProvider) {
        // Each call logs one event whose only parameter is the label.
        provider.logEvent(
            EventName.authorizationEventName,
            mapOf(EventParameter.itemName to authorizationLabel),
        )
    }

    /**
     * Granted maps to "authorized", Denied to "denied", and any other status falls to "Not
     * determined"; the getter re-evaluates on every read.
     */
    val authorizationLabel: String get() = when {
        authorizationStatus == PermissionStatus.Granted -> {
            "authorized"
        }

        authorizationStatus == PermissionStatus.Denied -> {
            "denied"
        }

        else -> {
            "Not determined"
        }
    }
}
