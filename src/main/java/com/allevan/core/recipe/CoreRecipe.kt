/*
 * A reloadable recipe that decodes CoreConfiguration with KiboSerializable, writes it back as its
 * serialized string, and keeps it in the shared CoreConfigurationHolder.
 */
package com.allevan.core.recipe

import com.allevan.core.content.recipe.ConfigurableRecipe
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.content.recipe.Reloadable
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import kotlin.io.writeText

public open class CoreRecipe(
    coreConfigurationHolder: CoreConfigurationHolder
) : ConfigurableRecipe<CoreConfiguration, CoreConfigurationHolder>(
    configurationHolder = coreConfigurationHolder,
    decode = { KiboSerializable.decodeFromString(it) },
    write = { config, file ->
        file.writeText(config.toSerializedString())
    }
), Reloadable {

    override val key: ContentRecipeKey = ContentRecipeKey(
        name = "Core",
        version = 1,
        implementation = 1
    )

    override val name: String = "core"

    override fun reload() {
        // Clearing the state makes collectors that filter out null, such as the remote-state
        // dispatcher, wait until a new configuration is set.
        configurationHolder.state.value = null
    }
}
