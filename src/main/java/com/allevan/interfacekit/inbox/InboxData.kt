/*
 * Holds inbox screen settings: the API URL, empty-state image and analytics are required, while
 * status bar style, top bar and timezone default to null. Its generated serializer is exposed
 * through KiboSerializable.
 */
package com.allevan.interfacekit.inbox

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.topbar.TopBarData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class InboxData(
    public val statusBarColor: DefaultColors.StatusBar.Style? = null,
    public val topBar: TopBarData? = null,
    public val inboxApiUrl: String,
    public val emptyStateImage: String,
    public val timezone: String? = null,
    public val analytics: Analytics,
) : KiboSerializable<InboxData> {

    override fun getSerializer(): KSerializer<InboxData>
        = serializer()

    /**
     * Also used by InboxLayoutData, so field changes here affect both classes.
     */
    @Serializable
    public data class Analytics(
        public val screenName: String,
    )
}
