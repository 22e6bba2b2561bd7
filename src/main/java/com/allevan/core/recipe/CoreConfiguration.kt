package com.allevan.core.recipe

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The content's `core/config.json`: settings every project needs.
 */
@Serializable
public data class CoreConfiguration(
    public val remoteState: RemoteState = RemoteState(),
    public val ota: Ota? = null,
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
     * Where the remote state is sent; its settings come with the remote state area.
     */
    @Serializable
    public class RemoteState
}
