/*
 * Registers the schedule-reminders screen as a navigation feature. JSON parameters are decoded
 * into RemindersData, and that data then builds both the fragment and its redirection hash.
 * parseParams must succeed before buildFragment gets typed data. The feature key is one companion
 * constant, so every instance reports the same name and version.
 */
package com.allevan.event.reminders

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.event.reminders.ui.RemindersFragment
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.log
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class RemindersFeature : BaseFeatureInitializer<RemindersData>() {

    override val key: FeatureKey = getFeatureKey()

    override fun parseParams(params: JsonElement): RemindersData {
        // Referenced only to name a class in the failure log message below.
        val serializable = KiboSerializable
        val resolver: Resolver = AppHolder.resolver()
        // Json is resolved from the app-wide DI resolver with no params, so decoding follows
        // whatever configuration is bound there.
        val json: Json = Resolvers.cast(resolver.resolve(Json::class, Unit, Params(*emptyArray<Any>())))
        val result = try {
            json.decodeFromJsonElement<RemindersData>(params)
        } catch (e: SerializationException) {
            // Log the decoding failure before passing it on
            AppHolder.resolver().logger().log("JsonElement decoding of ${serializable.javaClass} went wrong: ${e.message}")
            throw e
        }
        return result
    }

    override fun buildFragment(params: RemindersData): Fragment {
        return RemindersFragment(
            layoutData = RemindersLayoutData(
                analytics = params.analytics,
                redirectionHash = toRedirectionHash(params)
            )
        )
    }

    override fun toRedirectionHash(params: RemindersData): RedirectionHash {
        // The hash pairs the shared feature key with the screen name, so it varies only with
        // params.analytics.screenName.
        return RedirectionHash(key, params.analytics.screenName)
    }

    companion object {
        private val FEATURE_KEY = FeatureKey(
            name = "Event.ScheduleReminders",
            version = 1,
        )

        fun getFeatureKey(): FeatureKey {
            return FEATURE_KEY
        }
    }
}
