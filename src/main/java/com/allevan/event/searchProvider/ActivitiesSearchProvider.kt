/*
 * Feeds activities to search. Params are decoded from JSON with the app's resolved Json instance.
 * entries blocks its thread until the repository's first activity list arrives, then builds one
 * entry per activity. Each entry's tap link is the configured route link with the activity id
 * appended as a query parameter.
 */
package com.allevan.event.searchProvider

import android.net.Uri
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.localization.service.translateOrSelf
import com.allevan.event.activity.data.repository.ActivityRepository
import com.allevan.interfacekit.search.logic.SearchEntry
import com.allevan.interfacekit.search.logic.SearchProvider
import com.allevan.interfacekit.search.logic.SearchProviderKey
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Provides one search entry per activity: its translated name (the searched value) and subtitle,
 * its photos, and the `onTap` link with the activity's id as `activityId`.
 */
public class ActivitiesSearchProvider(
    private val activityRepository: ActivityRepository,
    private val localizer: Localizer,
) : SearchProvider<ActivitiesSearchProvider.Params> {

    public companion object {
        public val key: SearchProviderKey = SearchProviderKey("Event.Activities", 1)
    }

    /**
     * A missing onTap field makes decoding throw, since routeLink has no default.
     */
    override fun decodeParams(encodedParams: JsonElement): Params =
        AppHolder.di.resolve<Json>().decodeFromJsonElement(encodedParams)

    /**
     * runBlocking holds the calling thread until the repository emits once; later emissions are
     * ignored.
     */
    override fun entries(params: Params): List<SearchEntry> =
        runBlocking { activityRepository.getActivitiesForTags().first() }.map { activity ->
            val name = activity.name.translateOrKey(localizer)
            // appendQueryParameter keeps existing parameters: a route link with query a=1 and
            // activity 42 becomes a=1&activityId=42.
            SearchEntry(
                values = listOf(name),
                viewData = SearchEntry.ViewData.TitleSubtitle(
                    title = name,
                    subtitle = localizer.translateOrSelf(activity.subtitle),
                    imageUrls = activity.photos,
                    onTapUrl = Uri.parse(params.routeLink).buildUpon()
                        .appendQueryParameter("activityId", activity.id.toString()).build().toString(),
                ),
            )
        }

    /** `onTap` is the link an entry opens. */
    @Serializable
    public data class Params(
        @SerialName("onTap") val routeLink: String,
    ) : KiboSerializable<Params> {
        /**
         * Lets the shared serialization code encode Params without knowing the type.
         */
        override fun getSerializer(): KSerializer<Params> = serializer()
    }
}
