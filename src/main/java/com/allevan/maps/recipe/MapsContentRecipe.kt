/*
 * Content recipe for maps that turns JSON text into a MapsConfiguration and hands it to the
 * repository. Decoding goes through the app's Json instance, encoding writes the serialized config
 * to a file, and reload clears the repository's data.
 */
package com.allevan.maps.recipe

import com.allevan.core.content.recipe.ContentLoader
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.content.recipe.Reloadable
import com.allevan.core.data.KiboSerializable
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.error
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

public open class MapsContentRecipe internal constructor(
    private val repository: MapsRepository
): ContentLoader<MapsConfiguration>(decodeString = {

    val json = app.resolve<Json>()
    try {
        // The serializer is looked up from the lambda's expected result type, MapsConfiguration.
        json.decodeFromString(json.serializersModule.serializer(), it)
    } catch (e: SerializationException) {
        app.logger.error("String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
        // Rethrowing after logging lets setConfig fail without touching the repository, so the
        // previous configuration stays in place.
        throw e
    }
},
    encodeToFile = { config, destination ->
        destination.writeText(config.toSerializedString()) }), Reloadable {

    // Identifies this recipe to the content loader by name, version and implementation.
    override val key: ContentRecipeKey = ContentRecipeKey(
            name = "Maps",
            version = 1,
            implementation = 1,
        )

    // Subclasses read this as their asset folder name.
    override val name: String = "maps"

    override fun reload() {
        repository.reload()
    }

    // Decodes first and configures only on success; a decoding error propagates to the caller.
    override suspend fun setConfig(config: String) {
        repository.configure(decodeString.invoke(config))
    }
}
