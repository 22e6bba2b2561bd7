/*
 * Serializable survey payload holding the page URL and the analytics screen name and item id;
 * getSerializer returns the kotlinx generated serializer.
 */
package com.allevan.thuzi.survey

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
class SurveyData(
    val url: String,
    val analytics: Analytics
) : KiboSerializable<SurveyData> {
    @Serializable
    class Analytics(val screenName: String, val itemId: String)

    override fun getSerializer(): KSerializer<SurveyData> = serializer()
}
