/*
 * Serializable layout payload passed to WebViewScreen, holding the checked URL, the analytics data
 * and the redirection hash. getSerializer returns the plugin-generated serializer, so code that
 * holds only the WebViewDataContract type can still serialize it.
 */
package com.allevan.interfacekit.webview

import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.webview.data.WebViewData
import com.allevan.interfacekit.webview.data.WebViewDataContract
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class WebViewLayoutData(
    override val url: String,
    val analytics: WebViewData.Analytics,
    val redirectionHash: RedirectionHash,
) : WebViewDataContract<WebViewLayoutData> {

    override fun getSerializer(): KSerializer<WebViewLayoutData>
        = serializer()
}
