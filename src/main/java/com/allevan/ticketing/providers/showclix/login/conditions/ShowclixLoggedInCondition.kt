/*
 * Checks whether the Showclix user's logged-in state matches an expected value read from JSON
 * condition parameters. A null or blank stored token counts as logged out. The condition can
 * answer once through the synchronous check, or continuously by mapping the token flow. Either
 * way, a mismatch also resets the stored session.
 */
package com.allevan.ticketing.providers.showclix.login.conditions

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.ticketing.providers.showclix.showclixStorage
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.di.resolver.requireInstance
import com.allevan.toolkit.logging.error
import com.allevan.toolkit.resolver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class ShowclixLoggedInCondition(
    private val lazyLocalStorage: Factory<UrlParameterSubstitutor>,
) : ParameterizedCondition<ShowclixLoggedInCondition.ShowclixLoggedInConditionData>() {
    /**
     * Built once at construction, so the storage factory is called then, and the flow follows
     * later token changes.
     */
    private val loggedInState = showclixStorage(lazyLocalStorage().projectStorage)
        .userLocalStorage
        .tokenFlow
        .map { !it.isNullOrBlank() }

    override fun evaluate(parameter: ShowclixLoggedInConditionData): Boolean {
        val isLoggedIn = isLoggedIn()
        // Example: expected true with token "  " gives false, because a blank token counts as
        // logged out, so the session is reset.
        return (parameter.isLoggedIn == isLoggedIn).also {
            // A failed check clears the stored session
            if (!it) showclixStorage(lazyLocalStorage().projectStorage).session.set(null)
        }
    }

    /**
     * Emits a fresh result for every token emission instead of reading the token once.
     */
    override fun evaluateFlow(parameter: ShowclixLoggedInConditionData): Flow<Boolean> = loggedInState.map { isLoggedIn ->
        (parameter.isLoggedIn == isLoggedIn).also {
            // A failed check clears the stored session
            if (!it) showclixStorage(lazyLocalStorage().projectStorage).session.set(null)
        }
    }

    override fun parse(conditionParameters: JsonElement): ShowclixLoggedInConditionData {
        // The Json instance is resolved from the resolver on each parse rather than held by the
        // class.
        val json = requireInstance(resolver.resolve(Json::class, Unit, Params())) as Json
        try {
            return json.decodeFromJsonElement<ShowclixLoggedInConditionData>(conditionParameters)
        } catch (e: SerializationException) {
            resolver.logger.error("JsonElement decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
            // Rethrown after logging so callers still see malformed parameters as a failure.
            throw e
        }
    }

    /**
     * Reads the current token directly, so it does not depend on collecting loggedInState.
     */
    fun isLoggedIn(): Boolean = !showclixStorage(lazyLocalStorage().projectStorage)
        .userLocalStorage
        .token
        .isNullOrBlank()

    @Serializable
    data class ShowclixLoggedInConditionData(
        val isLoggedIn: Boolean,
    ) : KiboSerializable<ShowclixLoggedInConditionData> {
        override fun getSerializer(): KSerializer<ShowclixLoggedInConditionData>
            = serializer()
    }

    companion object {
        internal val conditionKey = ConditionInfo.Key(name = "Ticketing.Showclix.LoggedIn", version = 1)
    }
}
