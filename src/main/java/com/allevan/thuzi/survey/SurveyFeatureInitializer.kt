/*
 * Turns the survey feature's JSON params into a SurveyFragment, and passes the feature resolver
 * and the registration condition to the RegistrationInitializer base. The params' url goes through
 * localizer.translateOrKey and then localStorage.substitute before it reaches the web-view layout
 * data, while the redirection hash keeps the raw url.
 */
package com.allevan.thuzi.survey

import androidx.fragment.app.Fragment
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.thuzi.registration.initializer.RegistrationInitializer
import com.allevan.thuzi.survey.ui.SurveyFragment
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * The survey page, once registered: its URL translated and filled from local storage, as the web
 * view feature does.
 */
internal class SurveyFeatureInitializer(
    featureResolver: FeatureResolver,
    thuziCondition: ThuziRegisteredCondition,
    private val localizer: Localizer,
    private val localStorage: UrlParameterSubstitutor,
) : RegistrationInitializer<SurveyData>(featureResolver, thuziCondition) {

    override val key: FeatureKey = Companion.key

    /**
     * Decodes with the Json resolved from the app container on each call; params that don't match
     * SurveyData make the serializer throw here.
     */
    override fun parseParams(params: JsonElement): SurveyData =
        App.resolve<Json>().decodeFromJsonElement(SurveyData.serializer(), params)

    override fun buildFragment(params: SurveyData): Fragment = SurveyFragment(
        SurveyWebViewLayoutData(
            url = localStorage.substitute(localizer.translateOrKey(params.url)),
            analytics = params.analytics,
            redirectionHash = toRedirectionHash(params),
        ),
    )

    /**
     * Keyed by the feature key and the untranslated url, so the hash doesn't change with the
     * language or with stored values, and surveys with different urls get different hashes.
     */
    override fun toRedirectionHash(params: SurveyData): RedirectionHash = RedirectionHash(key, params.url)

    companion object {
        val key = FeatureKey("Thuzi.Survey", 1)
    }
}
