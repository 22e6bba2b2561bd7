/*
 * Four permission outcomes as serializable singleton objects under one sealed type.
 */
package com.allevan.core.permissions

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

@Serializable
sealed class PermissionStatus : KiboSerializable<PermissionStatus> {
    @Serializable
    object Granted : PermissionStatus()
    @Serializable
    object Denied : PermissionStatus()
    @Serializable
    object ShowRationale : PermissionStatus()
    @Serializable
    object ShowSettings : PermissionStatus()

    /**
     * Returns the serializer for the sealed base, so each object is encoded with its type
     * recorded.
     */
    override fun getSerializer(): KSerializer<PermissionStatus>
        = serializer()
}
