/*
 * Loads the recipe configuration from config.json in the given content directory and appends the
 * built-in recipes to the list read there. The JSON decoder comes from the application's
 * dependency container, so AppHolder.app must be ready before load is called.
 */
package com.allevan.core.content.manager

import com.allevan.core.content.recipe.ContentRecipeInfo
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.File

@Serializable
data class ContentConfiguration(
    val recipes: List<Recipe>,
) {
    @Serializable
    data class Recipe(
        val key: ContentRecipeInfo,
        val enabled: Boolean,
    )

    companion object {
        fun load(contentDirectory: File): ContentConfiguration {
            val configurationFile = File(contentDirectory, "config.json")
            val json = AppHolder.app.resolve<Json>()
            val serializedConfiguration = configurationFile.readText()
            // A missing or unreadable file makes readText throw, and malformed JSON makes
            // decodeFromString throw, so load has no fallback configuration.
            val configuration = json.decodeFromString(serializer(), serializedConfiguration)
            // Built-in recipes are appended after the ones read from the configuration file
            return configuration.copy(
                recipes = configuration.recipes + DefaultRecipes.Entry.all().map {
                    Recipe(
                        key = it.key,
                        enabled = it.enabled,
                    )
                },
            )
        }
    }
}
