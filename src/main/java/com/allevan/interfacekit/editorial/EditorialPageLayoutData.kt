/*
 * Serializable web-view layout data for an editorial page, carrying its URL, analytics and
 * redirection hash.
 */
package com.allevan.interfacekit.editorial

import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.webview.data.WebViewDataContract
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public class EditorialPageLayoutData(
    override var url: String,
    public val analytics: EditorialPageData.Analytics,
    public val redirectionHash: RedirectionHash,
) : WebViewDataContract<EditorialPageLayoutData> {

    override fun getSerializer(): KSerializer<EditorialPageLayoutData>
        = serializer()
}
