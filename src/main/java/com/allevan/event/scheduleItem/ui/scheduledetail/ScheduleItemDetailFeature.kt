/*
 * Registers the schedule item detail screen as a navigable feature. parseParams turns the incoming
 * JSON parameters into ScheduleItemDetailData, and buildFragment turns that data into the detail
 * fragment. buildFragment also passes in the hash from toRedirectionHash. The Json instance is
 * fetched from the app-wide resolver on each parse instead of being kept in a field. Decode
 * failures are logged at debug level and then rethrown to the caller.
 */
package com.allevan.event.scheduleItem.ui.scheduledetail

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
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

class ScheduleItemDetailFeature : BaseFeatureInitializer<ScheduleItemDetailData>() {

    override val key: FeatureKey = FEATURE_KEY

    override fun parseParams(params: JsonElement): ScheduleItemDetailData {
        // The cast throws ClassCastException if the resolved value is not a Json.
        val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
        val decoded = try {
            // The serializer is looked up by reified type in this instance's own serializers
            // module, so any contextual or polymorphic registrations made there apply to the
            // decode.
            json.decodeFromJsonElement(json.serializersModule.serializer(typeOf<ScheduleItemDetailData>()), params)
        } catch (exception: SerializationException) {
            AppHolder.resolver.logger.debug(
                "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${exception.message}"
            )
            throw exception
        }
        return decoded as ScheduleItemDetailData
    }

    override fun buildFragment(params: ScheduleItemDetailData): Fragment {
        return ScheduleItemDetailFragment(
            ScheduleItemDetailLayoutData(
                scheduleItemId = params.scheduleItemId,
                myScheduleEditingInfo = params.myScheduleEditing,
                stageDetailIcon = params.stageDetailIcon,
                analytics = params.analytics,
                redirectionHash = toRedirectionHash(params)
            )
        )
    }

    /**
     * Only the id goes into the hash. Two parameter sets with the same id but other editing icons or
     * analytics map to the same hash.
     */
    override fun toRedirectionHash(params: ScheduleItemDetailData): RedirectionHash {
        return RedirectionHash(FEATURE_KEY, params.scheduleItemId.toString())
    }

    companion object {

        /**
         * Name plus version 1; the same key also tags every redirection hash this feature
         * produces.
         */
        internal val FEATURE_KEY = FeatureKey("Event.ScheduleItemDetail", 1)
    }
}
