package com.allevan.core.permissions

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

sealed class PermissionStatus : KiboSerializable<PermissionStatus> {
    object Granted : PermissionStatus()
    object Denied : PermissionStatus()
    object ShowRationale : PermissionStatus()
    object ShowSettings : PermissionStatus()

    /**
     * Returns the serializer resolved for the PermissionStatus type, shared by all four states.
     */
    override fun getSerializer(): KSerializer<PermissionStatus>
        = serializer()
}
