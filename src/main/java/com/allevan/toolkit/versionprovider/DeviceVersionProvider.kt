/*
 * Reports the running device's SDK level, release name, manufacturer and model from
 * android.os.Build, each read once at construction.
 */
package com.allevan.toolkit.versionprovider

import android.os.Build

internal class DeviceVersionProvider : VersionProvider {

    override var isEnabled: Boolean = false

    override val sdkVersion: Int = Build.VERSION.SDK_INT

    override val release: String = Build.VERSION.RELEASE

    override val manufacturer: String = Build.MANUFACTURER

    override val model: String = Build.MODEL
}
