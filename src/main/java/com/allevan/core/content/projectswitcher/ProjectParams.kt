/*
 * Holds a target project name and OTA endpoint, made serializable through kotlinx.serialization by
 * returning the generated serializer from getSerializer.
 */
package com.allevan.core.content.projectswitcher

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class ProjectParams(
    public val project: String,

    /**
     * URL used to retrieve OTA information.
     */
    public val otaApiUrl: String
) : KiboSerializable<ProjectParams> {
    override fun getSerializer(): KSerializer<ProjectParams> = serializer()

}
