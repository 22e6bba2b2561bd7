/*
 * Routes a request for a feature through the registration feature. The requested key and params
 * are wrapped so they travel inside the registration params.
 */
package com.allevan.thuzi.registration.initializer

import androidx.fragment.app.Fragment
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.json.JsonElement

/**
 * Shorthand that uses the receiver key as the feature stored for after registration.
 */
internal fun FeatureKey.createFeature(
    params: JsonElement?,
    redirectionHash: RedirectionHash,
    featureResolver: FeatureResolver,
): Fragment = resolveRegistrationFeature(
    conditionedFeatureKey = this,
    params = params,
    redirectionHash = redirectionHash,
    featureResolver = featureResolver,
)

/**
 * For key K with params P, this resolves registrationFeatureKey with
 * RegistrationData(onSuccessFeatureInfo = FeatureInfo(K, P), redirectionHash), serialized to a
 * JsonElement.
 */
internal fun resolveRegistrationFeature(
    conditionedFeatureKey: FeatureKey,
    params: JsonElement?,
    redirectionHash: RedirectionHash,
    featureResolver: FeatureResolver,
): Fragment = featureResolver.resolve(
    FeatureInfo(
        key = RegistrationFeature.registrationFeatureKey,
        params = RegistrationData(
            onSuccessFeatureInfo = FeatureInfo(
                key = conditionedFeatureKey,
                params = params,
            ),
            redirectionHash = redirectionHash,
        ).toJsonElement(),
    ),
)
