package com.allevan.thuzi.registration.initializer

import androidx.fragment.app.Fragment
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.json.JsonElement

/**
 * A slight variant of [BaseFeatureInitializer]
 * that ensure we don't go directly to the registration feature
 * even if an error is thrown.
 */
public abstract class RegistrationInitializer<T>(
    public val featureResolver: FeatureResolver,
    public val thuziCondition: ThuziRegisteredCondition,
) : BaseFeatureInitializer<T>() {
    /**
     * Built once. Every createFragment call checks the condition against "registered = true".
     */
    private val registeredConditionParams =
        ThuziRegisteredCondition.ThuziRegisteredConditionData(isRegistered = true).toJsonElement()

    override fun createFragment(params: JsonElement?): Fragment =
        if (thuziCondition.check(registeredConditionParams)) {
            // Params are required only once the user is registered. The unregistered branch
            // forwards even null params unchanged.
            val requiredParams = params ?: throw FeatureInitializerException.MissingParamsException()
            try {
                buildFragment(parseParams(requiredParams))
            } catch (error: Throwable) {
                AppHolder.resolver.logger.debug(
                    "Error parsing FeatureParams $params",
                    throwable = error,
                )
                // Any failure while parsing or building, including errors thrown by subclasses, is
                // reported as ParamsDecodeException carrying the raw params.
                throw FeatureInitializerException.ParamsDecodeException(params)
            }
        } else {
            // Not registered yet: open the registration feature, which leads to this feature on success
            key.createFeature(
                params = params,
                redirectionHash = getRedirectionHash(params),
                featureResolver = featureResolver,
            )
        }
}
