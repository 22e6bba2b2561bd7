/*
 * Serializable web view layout data combining a URL, the survey analytics and a RedirectionHash;
 * url is a var that overrides the WebViewDataContract property.
 */
package com.allevan.thuzi.survey

import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.webview.data.WebViewDataContract
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
class SurveyWebViewLayoutData(
    override var url: String,
    val analytics: SurveyData.Analytics,
    val redirectionHash: RedirectionHash
) : WebViewDataContract<SurveyWebViewLayoutData> {
    override fun getSerializer(): KSerializer<SurveyWebViewLayoutData> = serializer()
}
