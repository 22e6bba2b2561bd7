package com.allevan.interfacekit.onboarding.initializers

import com.allevan.interfacekit.onboarding.pages.ui.OnboardingPageFragment
import kotlinx.serialization.json.JsonElement

/**
 * Creates a page fragment with an unknown parameterized type.
 * The parameters used to build the layout are a [JsonElement]
 * */
interface LayoutCreator {
    /**
     * Params may be null. Each implementation decides whether that is an error.
     */
    fun createLayout(params: JsonElement?, pageId: String): OnboardingPageFragment<*>
}
