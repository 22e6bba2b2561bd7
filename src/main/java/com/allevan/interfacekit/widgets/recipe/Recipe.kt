/*
 * Gives ConfigurableRecipe two lambdas: one parses the configuration text into a
 * WidgetCollectionConfiguration, the other writes a configuration back to a file as its serialized
 * string. The class stays open so RecipeOverride can reuse this decoding and writing.
 */
package com.allevan.interfacekit.widgets.recipe

import com.allevan.core.content.recipe.ConfigurableRecipe
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration
import com.allevan.interfacekit.widgets.WidgetCollectionConfigurationHolder

/**
 * The content recipe of the widget collections: the content's `widgetcollection/config.json` (a
 * [WidgetCollectionConfiguration]) goes into the [WidgetCollectionConfigurationHolder].
 */
public open class Recipe(
    configuration: WidgetCollectionConfigurationHolder,
) : ConfigurableRecipe<WidgetCollectionConfiguration, WidgetCollectionConfigurationHolder>(
    configurationHolder = configuration,
    decode = { KiboSerializable.decodeFromString(it) },
    write = { config, file -> file.writeText(config.toSerializedString()) },
) {
    // Fixed identity of this recipe: name, version and implementation are all constants.
    override val key: ContentRecipeKey = ContentRecipeKey(name = "WidgetCollection", version = 1, implementation = 1)

    // RecipeOverride returns this name as its assetPath, so renaming it also changes the assets
    // folder the override is read from.
    override val name: String = "widgetcollection"
}
