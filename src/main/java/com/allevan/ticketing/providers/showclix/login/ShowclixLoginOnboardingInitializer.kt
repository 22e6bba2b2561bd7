/*
 * Registers the login onboarding page: createParam decodes the page's JSON with the app's Json,
 * and buildLayout hands that data and the page id to a new ShowclixLoginFragment.
 */
package com.allevan.ticketing.providers.showclix.login

import com.allevan.interfacekit.onboarding.initializers.PageLayoutInitializer
import com.allevan.interfacekit.onboarding.pages.OnboardingPageKey
import com.allevan.interfacekit.onboarding.pages.ui.OnboardingPageFragment
import com.allevan.ticketing.providers.showclix.login.data.ShowclixLoginOnboardingData
import com.allevan.ticketing.providers.showclix.login.ui.ShowclixLoginFragment
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** Builds the Showclix login page from its [ShowclixLoginOnboardingData]. */
internal class ShowclixLoginOnboardingInitializer : PageLayoutInitializer<ShowclixLoginOnboardingData>() {
    /**
     * Json is resolved on every call; data that doesn't fit the serializer throws here, before any
     * fragment is built.
     */
    override fun createParam(params: JsonElement): ShowclixLoginOnboardingData =
        AppHolder.app.resolve<Json>().decodeFromJsonElement(ShowclixLoginOnboardingData.serializer(), params)

    /**
     * A fresh fragment per call; the fragment also has a no-argument constructor and
     * decodePageData for when it is built without these.
     */
    override fun buildLayout(params: ShowclixLoginOnboardingData, pageId: String): OnboardingPageFragment<ShowclixLoginOnboardingData> =
        ShowclixLoginFragment(pageId, params)

    companion object {
        val key: OnboardingPageKey = OnboardingPageKey("Ticketing.OnboardingPage.ShowclixLogin", 1)
    }
}
