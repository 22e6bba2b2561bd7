/*
 * Turns a JSON parameter payload into InboxData and builds the inbox screen from it. parseParams
 * decodes the raw JsonElement, and buildFragment consumes the decoded value by copying its fields
 * into InboxLayoutData for an InboxFragment. The layout data also gets a hash from
 * toRedirectionHash, so the fragment carries the same hash this initializer reports.
 */
package com.allevan.interfacekit.inbox

import com.allevan.core.data.SerializableData
import com.allevan.interfacekit.inbox.ui.InboxFragment
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.requireResolved
import com.allevan.toolkit.logging.log
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

internal class InboxFeature : BaseFeatureInitializer<InboxData>() {

    companion object {
        /**
         * InboxAssembly registers this initializer under the same key, so both sides agree on it.
         */
        val featureKey = FeatureKey("InterfaceKit.Inbox", 1)
    }

    override val key: FeatureKey = featureKey

    /**
     * Uses the Json instance from the app-wide resolver, so serializers in its module take part in
     * decoding. A SerializationException is logged and rethrown, so a malformed payload still
     * fails the caller rather than yielding default data.
     */
    override fun parseParams(params: JsonElement): InboxData {
        val serializableCompanion = SerializableData
        val json = requireResolved(AppHolder.resolver.resolve(Json::class, Unit, Params()))
        return try {
            json.decodeFromJsonElement(json.serializersModule.serializer<InboxData>(), params)
        } catch (e: SerializationException) {
            AppHolder.resolver.logger.log(
                "JsonElement decoding of ${serializableCompanion.javaClass} went wrong: ${e.message}"
            )
            throw e
        }
    }

    override fun buildFragment(params: InboxData): androidx.fragment.app.Fragment {
        val layoutData = InboxLayoutData(
            statusBarColor = params.statusBarColor,
            topBar = params.topBar,
            inboxApiUrl = params.inboxApiUrl,
            emptyStateImage = params.emptyStateImage,
            timezone = params.timezone,
            analytics = params.analytics,
            redirectionHash = toRedirectionHash(params)
        )

        return InboxFragment(layoutData)
    }

    /**
     * Pairs this feature's key with the analytics screen name, so inbox screens with different
     * screen names get different hashes.
     */
    override fun toRedirectionHash(params: InboxData): RedirectionHash {
        return RedirectionHash(key, params.analytics.screenName)
    }
}
