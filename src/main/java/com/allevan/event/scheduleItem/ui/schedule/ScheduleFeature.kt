/*
 * Turns a JSON parameter element into ScheduleData and builds the schedule list screen from it.
 * parseParams decodes the element with the Json instance held by the app container. buildFragment
 * copies the decoded fields into a ScheduleLayoutData for a new ScheduleListFragment. Both the
 * layout data and toRedirectionHash take their redirection hash from the feature key and the
 * analytics screen name.
 */
package com.allevan.event.scheduleItem.ui.schedule

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.toLayoutData
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

class ScheduleFeature : BaseFeatureInitializer<ScheduleData>() {

    override val key: FeatureKey = FEATURE_KEY

    override fun buildFragment(params: ScheduleData): Fragment {
        val layoutData = with(params) {
            ScheduleLayoutData(
                title = title,
                showMySchedule = showMySchedule,
                displayImages = displayImages,
                myScheduleEditing = myScheduleEditing,
                emptyScheduleImage = emptyScheduleImage,
                onScheduleItemTap = onScheduleItemTap,
                filtering = filtering,
                reminders = reminders,
                defaultUI = defaultUI,
                timeline = timeline,
                search = ScheduleLayoutData.Search.from(search),
                collections = collections?.map { it.toLayoutData() },
                analytics = analytics,
                hash = toRedirectionHash(params),
            )
        }
        return ScheduleListFragment(layoutData)
    }

    override fun parseParams(params: JsonElement): ScheduleData {
        // The Json comes from the app container rather than a default instance, so its
        // configuration and serializers module control how ScheduleData is looked up and decoded.
        val json = Resolvers.requireInstance(AppHolder.container().resolve(Json::class, Unit, Params())) as Json
        return try {
            json.decodeFromJsonElement(json.serializersModule.serializer<ScheduleData>(), params)
        } catch (e: SerializationException) {
            AppHolder.container().logger.debug(
                "JsonElement decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}"
            )
            throw e
        }
    }

    override fun toRedirectionHash(params: ScheduleData): RedirectionHash {
        // Two ScheduleData values with the same analytics screen name produce equal hashes, even
        // when their other fields differ.
        return RedirectionHash(FEATURE_KEY, params.analytics.screenName)
    }

    companion object {

        /**
         * This one key is used by key, by the redirection hash and by getFeatureKey.
         */
        internal val FEATURE_KEY = FeatureKey(
            name = "Event.Schedule",
            version = 1,
        )

        fun getFeatureKey() = FEATURE_KEY

    }

}
