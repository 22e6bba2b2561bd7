package com.allevan.core.recipe

import com.allevan.core.data.KiboSerializable
import com.allevan.core.services.manager.ServicesConfiguration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The content's `core/config.json`: settings every project needs.
 */
@Serializable
public data class CoreConfiguration(
    public val remoteState: RemoteState = RemoteState(),
    public val ota: Ota? = null,
    public val notification: Notification? = null,
    public val services: ServicesConfiguration? = null,
    public val timeZone: String? = null,
) : KiboSerializable<CoreConfiguration> {

    override fun getSerializer(): KSerializer<CoreConfiguration> = serializer()

    /**
     * Over-the-air updates of this project's content: [apiUrl] answers with the newest content;
     * [projectId] names the app to that API.
     */
    @Serializable
    public data class Ota(
        public val projectId: String,
        public val apiUrl: String,
    )

    /**
     * Where the remote state is sent: entries are posted to [url] (`{…}` placeholders filled from
     * local storage), signed with [apiKey]; no [url], nothing is sent.
     */
    @Serializable
    public data class RemoteState(
        public val url: String? = null,
        public val apiKey: String = "",
    )

    /**
     * Where the push token is registered: [apiUrl] (`{…}` placeholders filled from local storage).
     */
    @Serializable
    public data class Notification(
        public val apiUrl: String,
    )
}
