/*
 * Turns a navigation request for an editorial page into a fragment. The JSON parameters are
 * decoded into EditorialPageData, and the page's file name is resolved to a URI through the
 * repository. The fragment is then built from that URI, the analytics data and a redirection hash.
 * parseParams has to run first, because buildFragment takes its result as input.
 */
package com.allevan.interfacekit.editorial

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.editorial.repository.EditorialPageRepository
import com.allevan.interfacekit.editorial.ui.EditorialPageFragment
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * A Screen that displays an editorial page, loaded from the file the repository resolves for the page identifier.
 */
class EditorialPageFeature(
    private val repository: EditorialPageRepository
): BaseFeatureInitializer<EditorialPageData>() {

    /**
     * @suppress
     */
    override val key: FeatureKey = FEATURE_KEY

    /**
     * @suppress
     */
    override fun parseParams(params: JsonElement): EditorialPageData {
        val json = AppHolder.resolver.resolve<Json>()
        return try {
            // Decoding failures are logged and then rethrown unchanged, so the caller still sees
            // the SerializationException; other exception types pass through without logging.
            json.decodeFromJsonElement<EditorialPageData>(params)
        } catch (exception: SerializationException) {
            AppHolder.resolver.logger.debug("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${exception.message}")
            throw exception
        }
    }

    /**
     * @suppress
     */
    override fun buildFragment(params: EditorialPageData): androidx.fragment.app.Fragment {
        // A file name the repository cannot resolve yields null. That becomes an
        // UnsatisfiedParamsException carrying the parameters re-encoded as JSON, so no fragment is
        // built for a missing page.
        val resolvedUri = repository.resolvePageUri(params.fileName) ?: throw FeatureInitializerException.UnsatisfiedParamsException(params.toJsonElement())
        return EditorialPageFragment(EditorialPageLayoutData(
            url = resolvedUri.toString(),
            analytics = params.analytics,
            redirectionHash = toRedirectionHash(params)
        ))
    }

    /**
     * The hash holds only the feature key and the file name, so two requests for the same file
     * with different analytics give hashes with the same contents.
     */
    override fun toRedirectionHash(params: EditorialPageData): RedirectionHash {
        return RedirectionHash(
            featureKey = FEATURE_KEY,
            identifier = params.fileName
        )
    }

    companion object {
        /**
         * The [FeatureKey] of the [EditorialPageFeature].
         */
        val FEATURE_KEY = FeatureKey("InterfaceKit.EditorialPage", 1)
    }
}
