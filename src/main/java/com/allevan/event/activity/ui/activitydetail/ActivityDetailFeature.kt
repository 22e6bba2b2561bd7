/*
 * Turns JSON navigation parameters into ActivityDetailData and builds the activity detail fragment
 * from them. parseParams gets a Json instance from the app resolver and decodes the element,
 * logging and then rethrowing any SerializationException. buildFragment copies the parsed fields
 * into layout data and adds a redirection hash made from the feature key and the activity id.
 */
package com.allevan.event.activity.ui.activitydetail

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

class ActivityDetailFeature : BaseFeatureInitializer<ActivityDetailData>() {

    override val key: FeatureKey = ActivityDetailFeature.featureKey

    override fun parseParams(params: JsonElement): ActivityDetailData {
        val kiboSerializable = KiboSerializable
        // Resolves the shared Json with no parameters; the cast throws ClassCastException if the
        // resolver returns anything else.
        val json = Resolvers.unwrap(
            AppHolder.resolver().resolve(Json::class, Unit, Params(*arrayOf<Any>())),
        ) as Json
        return try {
            json.decodeFromJsonElement(json.serializersModule.serializer<ActivityDetailData>(), params)
        } catch (exception: SerializationException) {
            AppHolder.resolver().logger.debug(
                "JsonElement decoding of ${kiboSerializable.javaClass} went wrong: ${exception.message}",
            )
            // Rethrown after logging so the caller still sees the decode failure.
            throw exception
        }
    }

    /**
     * sourceDescription comes from toRedirectionHash, so the fragment's source matches the hash
     * for the same activity.
     */
    override fun buildFragment(params: ActivityDetailData): Fragment =
        ActivityDetailFragment(
            activityDetailData = ActivityDetailLayoutData(
                activityId = params.activityId,
                myScheduleEditing = params.myScheduleEditing,
                stageDetailIcon = params.stageDetailIcon,
                favoritesEditing = params.favoritesEditing,
                onScheduleItemTap = params.onScheduleItemTap,
                analytics = params.analytics,
                sourceDescription = toRedirectionHash(params),
            ),
        )

    override fun toRedirectionHash(params: ActivityDetailData): RedirectionHash {
        // The hash value is the activity id rendered as text, e.g. id 42 gives "42".
        return RedirectionHash(
            featureKey,
            "${params.activityId}",
        )
    }

    companion object {
        /**
         * Kept in the companion so it is reachable without an instance; key and toRedirectionHash
         * both use it.
         */
        val featureKey: FeatureKey = FeatureKey("Event.ActivityDetail", 1)
    }
}
