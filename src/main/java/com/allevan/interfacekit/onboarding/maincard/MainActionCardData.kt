/*
 * Holds a card's serializable content: title, text, background image, analytics names and two
 * optional buttons that default to null when absent.
 */
package com.allevan.interfacekit.onboarding.maincard

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class MainActionCardData(
    val title: String,
    val text: String,
    val backgroundImage: String,
    val analytics: Analytics,
    val mainButton: MainActionCardDataActionButton? = null,
    val skipButton: MainActionCardDataActionButton? = null
) : KiboSerializable<MainActionCardData> {
    
    @Serializable
    data class Analytics(val screenName: String, val featureName: String)
    
    override fun getSerializer(): KSerializer<MainActionCardData> = serializer()
}
