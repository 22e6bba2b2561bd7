/*
 * Checks whether one onboarding page's completion state equals an expected value, acting as a
 * parameterized condition. `parse` decodes JSON parameters into
 * `OnboardingPageCompletionConditionData`. `evaluate` and `evaluateFlow` then test that data
 * against the set of completed page ids held in onboarding storage. That storage is reached
 * through the injected factory on every call. Both paths share `matchesCompletion`, so a one-shot
 * check and a streamed check give the same answer for the same stored set.
 */
package com.allevan.interfacekit.onboarding.pages

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.StoredProperty
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.common.interfaceKit
import com.allevan.interfacekit.onboarding.createOnboardingStorage
import com.allevan.toolkit.currentResolver
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.di.resolver.requireResolved
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class OnboardingPageCompletionCondition(
    private val lazyLocalStorage: Factory<UrlParameterSubstitutor>,
) : ParameterizedCondition<OnboardingPageCompletionCondition.OnboardingPageCompletionConditionData>() {

    // Stored set of the ids of the onboarding pages that have been completed.
    private fun getCompletedPages(): StoredProperty<Set<String>> =
        lazyLocalStorage.resolve().cache.interfaceKit().createOnboardingStorage().completedPages

    /**
     * Reads the stored set once, at call time, so the result does not track later changes.
     */
    override fun evaluate(parameter: OnboardingPageCompletionConditionData): Boolean {
        return getCompletedPages().get().matchesCompletion(parameter)
    }

    /**
     * Storage is resolved once when the flow is built, and a fresh result is emitted each time the
     * stored set emits.
     */
    override fun evaluateFlow(parameter: OnboardingPageCompletionConditionData): Flow<Boolean> {
        return getCompletedPages().flow.map { completedPages ->
            completedPages.matchesCompletion(parameter)
        }
    }

    /**
     * True when the page's membership equals the expected flag; e.g. set {"a"}, pageId "b",
     * completed false gives false == false, so true.
     */
    private fun Set<String>.matchesCompletion(parameter: OnboardingPageCompletionConditionData): Boolean {
        return contains(parameter.pageId) == parameter.completed
    }

    override fun parse(
        conditionParameters: JsonElement,
    ): OnboardingPageCompletionConditionData {
        // Decoding uses whichever `Json` configuration is bound in the current resolver.
        val json = requireResolved(currentResolver().resolve(Json::class, Unit, Params())) as Json
        return try {
            json.decodeFromJsonElement<OnboardingPageCompletionConditionData>(conditionParameters)
        } catch (exception: SerializationException) {
            currentResolver().logger().debug(
                "JsonElement decoding of ${KiboSerializable.javaClass} went wrong: ${exception.message}",
            )
            // Only `SerializationException` is caught; it is logged and then rethrown, so callers
            // still see the failure.
            throw exception
        }
    }

    /**
     * Neither field has a default, so JSON missing `pageId` or `completed` fails to decode.
     */
    @Serializable
    data class OnboardingPageCompletionConditionData(
        val pageId: String,
        val completed: Boolean,
    ) : KiboSerializable<OnboardingPageCompletionConditionData> {

        override fun getSerializer(): KSerializer<OnboardingPageCompletionConditionData> = Companion.serializer()
    }

    companion object {

        /**
         * `key()` returns this same instance.
         */
        val KEY = ConditionInfo.Key(
            "InterfaceKit.Onboarding.PageCompletion",
            1,
        )

        fun key(): ConditionInfo.Key = KEY
    }
}
