/*
 * Registers FanScan as a feature. parseParams turns the feature's JSON params into FanscanData
 * using the app-wide Json instance, and buildFragment turns that data into a FanscanFragment. The
 * fragment receives the check-in URL, analytics and success page unchanged. It also receives a
 * redirection hash made from defaultFeatureKey and the check-in URL.
 */
package com.allevan.thuzi.fanscan

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.thuzi.fanscan.ui.fragment.FanscanFragment
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.thuzi.registration.initializer.RegistrationInitializer
import com.allevan.toolkit.appResolver
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.logging.wtf
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * [RegistrationInitializer] for the FanScan Feature.
 */
class FanscanInitializer(
    featureResolver: FeatureResolver,
    thuziCondition: ThuziRegisteredCondition
) : RegistrationInitializer<FanscanData>(featureResolver, thuziCondition) {
    
    companion object {
        
        /**
         * The default [FeatureKey] under which FanScan is registered with the [FeatureResolver].
         */
        val defaultFeatureKey: FeatureKey = FeatureKey("Thuzi.Fanscan", 1)
    }

    /**
     * Points at the same defaultFeatureKey that toRedirectionHash uses, so the registered key and
     * the key inside each hash agree.
     */
    override val key: FeatureKey = defaultFeatureKey

    override fun parseParams(params: JsonElement): FanscanData {
        val jsonSerialization = unwrap(appResolver().resolve(Json::class, Unit, Params())) as Json
        try {
            // A decoding failure is logged and then rethrown, so a bad params payload still fails
            // for the caller rather than being swallowed here.
            return jsonSerialization.decodeFromJsonElement<FanscanData>(params)
        } catch (e: SerializationException) {
            appResolver().logger.wtf("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
            throw e
        }
        
    }

    override fun buildFragment(data: FanscanData): Fragment {
        // The fragment's redirection hash comes from toRedirectionHash, so overriding that method
        // also changes the hash stored in the layout data.
        return FanscanFragment(
            FanscanLayoutData(
                checkinUrl = data.checkinUrl,
                analytics = data.analytics,
                successPage = data.successPage,
                redirectionHash = toRedirectionHash(data)
            )
        )
    }

    /**
     * The hash always uses defaultFeatureKey with the check-in URL, so it depends only on
     * checkinUrl from the data.
     */
    override fun toRedirectionHash(data: FanscanData): RedirectionHash =
        RedirectionHash(defaultFeatureKey, data.checkinUrl)
}
