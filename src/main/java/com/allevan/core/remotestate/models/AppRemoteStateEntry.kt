/*
 * Publishes fixed app and device facts as remote-state entries in the APP domain. An instance is
 * built with the app version, an optional telephony manager and a version provider. dispatchTo
 * then sends five string values in a fixed order (platform, app_version, carrier, device,
 * os_version), each with false as its fourth argument.
 */
package com.allevan.core.remotestate.models

import android.telephony.TelephonyManager
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.core.remotestate.RemoteStateEntry
import com.allevan.core.remotestate.dispatchEntry
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.serialization.json.JsonPrimitive

internal data class AppRemoteStateEntry constructor(
    val appVersion: String,
    val telephonyManager: TelephonyManager?,
    val buildConfig: VersionProvider,
) {
    /**
     * Read once at construction, so repeated dispatches reuse it; without a telephony manager the
     * carrier is sent as an empty string.
     */
    private val carrier = telephonyManager?.simOperatorName ?: ""

    fun dispatchTo(remoteStateDispatcher: RemoteStateDispatcher) {
        remoteStateDispatcher.dispatchEntry(
            key = "platform",
            value = JsonPrimitive("android"),
            domain = RemoteStateEntry.Domain.APP,
            false,
        )
        remoteStateDispatcher.dispatchEntry(
            key = "app_version",
            value = JsonPrimitive(appVersion),
            domain = RemoteStateEntry.Domain.APP,
            false,
        )
        remoteStateDispatcher.dispatchEntry(
            key = "carrier",
            value = JsonPrimitive(carrier),
            domain = RemoteStateEntry.Domain.APP,
            false,
        )
        remoteStateDispatcher.dispatchEntry(
            key = "device",
            value = JsonPrimitive("${buildConfig.manufacturer} ${buildConfig.model}"),
            domain = RemoteStateEntry.Domain.APP,
            false,
        )
        remoteStateDispatcher.dispatchEntry(
            key = "os_version",
            value = JsonPrimitive(buildConfig.sdkVersion.toString()),
            domain = RemoteStateEntry.Domain.APP,
            false,
        )
    }
}
