/*
 * Carries the same inbox settings as InboxData plus a required RedirectionHash, and hands out its
 * generated serializer through KiboSerializable.
 */
package com.allevan.interfacekit.inbox

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.topbar.TopBarData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Unlike InboxData, statusBarColor and timezone have no default values, so constructing this class
 * means passing them explicitly, even as null.
 */
@Serializable
public data class InboxLayoutData(
    public val statusBarColor: DefaultColors.StatusBar.Style?,
    public val topBar: TopBarData? = null,
    public val inboxApiUrl: String,
    public val emptyStateImage: String,
    public val timezone: String?,
    public val analytics: InboxData.Analytics,
    public val redirectionHash: RedirectionHash,
) : KiboSerializable<InboxLayoutData> {
    override fun getSerializer(): KSerializer<InboxLayoutData>
        = serializer()
}
