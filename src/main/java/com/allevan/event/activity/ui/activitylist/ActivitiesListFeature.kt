/*
 * Decodes a JSON parameter element into ActivitiesListData and builds an ActivitiesListFragment
 * from it. parseParams resolves the app's Json instance through the resolver and decodes with a
 * serializer taken from that instance's module; decode errors are logged and then rethrown.
 * buildFragment copies the decoded fields into ActivitiesListLayoutData, parsing the search
 * setting on the way. It gets its redirection hash from toRedirectionHash, so the fragment and any
 * other caller of that method see the same value.
 */
package com.allevan.event.activity.ui.activitylist

import com.allevan.core.data.SerializableData
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlin.reflect.typeOf
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

class ActivitiesListFeature : BaseFeatureInitializer<ActivitiesListData>() {

    override val key: FeatureKey = FEATURE_KEY

    override fun parseParams(params: JsonElement): ActivitiesListData {
        val serializableCompanion = SerializableData
        // The resolved instance is cast to Json, so a binding of another type fails here with a
        // ClassCastException, before any decoding happens.
        val json = Resolvers.requireInstance(
            AppHolder.resolver().resolve(Json::class, Unit, Params())
        ) as Json
        val decoded = try {
            // The serializer comes from the resolved Json's serializersModule, so contextual
            // serializers registered in that module apply to this type.
            json.decodeFromJsonElement(json.serializersModule.serializer(typeOf<ActivitiesListData>()), params)
        } catch (e: SerializationException) {
            // Log the failure, then let the caller handle it
            AppHolder.resolver().logger.debug(
                "JsonElement decoding of ${serializableCompanion.javaClass} went wrong: ${e.message}"
            )
            // Only SerializationException is logged; any other exception from decoding propagates
            // without the debug line.
            throw e
        }
        // The cast is needed because a serializer looked up by KType is typed for Any?.
        return decoded as ActivitiesListData
    }

    override fun buildFragment(params: ActivitiesListData): androidx.fragment.app.Fragment {
        val layoutData = ActivitiesListLayoutData(
            title = params.title,
            route = params.onActivityTap,
            filteringInfo = params.filtering,
            search = ActivitiesListLayoutData.Search.parse(params.search),
            displayImages = params.displayImages,
            favoriteEditing = params.favoritesEditing,
            favoriteConfig = params.myFavorites,
            tracking = ActivitiesListLayoutData.Tracking(params.analytics.screenName),
            redirectionHash = toRedirectionHash(params)
        )
        return ActivitiesListFragment(layoutData)

    }

    /**
     * The hash depends only on the feature key and the analytics screen name, so parameter sets
     * that share a screen name give equal hashes.
     */
    override fun toRedirectionHash(params: ActivitiesListData): RedirectionHash =
        RedirectionHash(FEATURE_KEY, params.analytics.screenName)

    companion object {
        val FEATURE_KEY = FeatureKey("Event.ActivitiesList", 1)
    }
}
