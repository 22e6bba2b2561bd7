/*
 * Describes a run configuration that wraps one nested Content record. load resolves FileStorage
 * and Json through AppHolder.app, reads the asset's full text and then decodes it with the
 * generated serializer.
 */
package com.allevan.core.content.initialcontent

import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.storage.FileStorage
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class RunConfiguration(
    val content: Content
) {

    /**
     * Only fileName may be left out of the JSON, in which case it defaults to null; if secret,
     * schema, version or project is missing, decoding fails.
     */
    @Serializable
    data class Content(
        val fileName: String? = null,
        val secret: String,
        val schema: Int,
        val version: Int,
        val project: String
    )

    companion object {
        /** Reads the run configuration bundled with the content assets. */
        fun load(): RunConfiguration {
            val extractAsset = Resolvers.unwrap<FileStorage>(
                AppHolder.app.resolve(FileStorage::class, Unit, Params(*arrayOf<Any>()))
            ).extractAsset("content/runConfig.json")
            // Here serializer() is the generated RunConfiguration serializer, so the top-level
            // JSON must hold a content object.
            return Resolvers.unwrap<Json>(
                AppHolder.app.resolve(Json::class, Unit, Params(*arrayOf<Any>()))
            ).decodeFromString(serializer(), extractAsset.readText())
        }
    }
}
