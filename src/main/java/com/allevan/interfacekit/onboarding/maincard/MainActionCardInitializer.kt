/*
 * Provides the main action card as an onboarding page layout. createParam decodes the page's JSON
 * parameters into MainActionCardData with a Json instance resolved from the app. buildLayout then
 * pairs those parameters with the page id in a MainActionCardFragment, and the companion holds
 * this layout's page key.
 */
package com.allevan.interfacekit.onboarding.maincard

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.onboarding.initializers.PageLayoutInitializer
import com.allevan.interfacekit.onboarding.maincard.ui.MainActionCardFragment
import com.allevan.interfacekit.onboarding.pages.OnboardingPageKey
import com.allevan.interfacekit.onboarding.pages.ui.OnboardingPageFragment
import com.allevan.toolkit.app
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

public class MainActionCardInitializer : PageLayoutInitializer<MainActionCardData>() {
    override fun createParam(params: JsonElement): MainActionCardData {
        // Json is resolved from the app on every call rather than cached here.
        val json = Resolvers.unwrap<Json>(app.resolve(Json::class, Unit, Params()))
        try {
            return json.decodeFromJsonElement(params)
        } catch (e: SerializationException) {
            // The failure is logged and then rethrown, so callers still receive the
            // SerializationException.
            app.logger.debug("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    override fun buildLayout(params: MainActionCardData, pageId: String): OnboardingPageFragment<MainActionCardData> {
        return MainActionCardFragment(pageId, params)
    }

    internal companion object {
        /**
         * key() returns this same stored instance on every call.
         */
        val pageKey = OnboardingPageKey("InterfaceKit.OnboardingPage.MainActionCard", 1)

        fun key(): OnboardingPageKey = pageKey
    }
}
