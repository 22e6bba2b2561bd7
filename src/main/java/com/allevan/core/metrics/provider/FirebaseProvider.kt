/*
 * Sends mapped events to Firebase Analytics, but only while collection is enabled. The constructor
 * registers Firebase titles on the shared parameter labels. start and stop set both a local flag
 * and Firebase's own collection setting. logEvent resolves each label's Firebase title, sanitizes
 * it and packs the values into a Bundle.
 */
package com.allevan.core.metrics.provider

import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.allevan.core.content.manager.ContentManager
import com.allevan.core.metrics.events.screenClassLabel
import com.allevan.core.metrics.events.screenNameLabel
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.itemCategory
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.metrics.labels.itemName

internal class FirebaseProvider(private val contentManager: ContentManager) : MappedProvider {

    override val provider: ProviderKey = ProviderKey.firebase

    private var collectionEnabled = false

    private val analyticsLazy = lazy { Firebase.analytics }
    public val analytics by analyticsLazy

    init {
        EventParameter.screenClassLabel.setTitle(provider, "screen_class")
        EventParameter.screenNameLabel.setTitle(provider, "screen_name")

        EventParameter.itemId.setTitle(provider, "item_id")
        EventParameter.itemName.setTitle(provider, "item_name")
        EventParameter.itemCategory.setTitle(provider, "item_category")
    }

    override fun logEvent(event: EventName, parameters: Map<EventParameter, String>) {
        // Events logged before start, or after stop, are dropped here and never reach Firebase.
        if (!collectionEnabled) return

        // Events with no title for this provider are skipped, and sanitizing caps the name at 40
        // characters.
        val eventName = event.titleFor(provider)
            ?.sanitizeName()
            ?: return

        val bundle = Bundle().apply {
            // Adds the current project as group_id whenever content and a project are present.
            contentManager.content?.project?.let { project ->
                putString("group_id", project)
            }

            parameters.forEach { (label, value) ->
                if (value.isNotBlank()) {
                    putString(label.titleFor(provider)?.sanitizeName(), value.take(100))
                }
            }
        }

        analytics.logEvent(eventName, bundle)
    }

    override fun start() {
        setCollectionEnabled(enabled = true)
    }

    override fun stop() {
        setCollectionEnabled(enabled = false)
    }

    public fun setCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
        // Keeps Firebase collection in step with the local flag that logEvent checks.
        analytics.setAnalyticsCollectionEnabled(enabled)
    }

    // Truncates to 40 characters and replaces anything outside [a-zA-Z0-9_] with '_'
    private fun String.sanitizeName(): String {
        return take(40).replace(Regex("[^a-zA-Z0-9_]"), "_")
    }

    @Suppress("EmptyClassBlock")
    public companion object
}
