/*
 * Serializable payload pairing a URL to load with the analytics screen name, exposing its
 * generated kotlinx serializer through KiboSerializable.
 */
package com.allevan.interfacekit.webview.data

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class WebViewData(
    val url: String,
    val analytics: Analytics,
) : KiboSerializable<WebViewData> {

    @Serializable
    data class Analytics(
        val screenName: String,
    )

    override fun getSerializer(): KSerializer<WebViewData> = serializer()
}
