/*
 * A content loader whose configuration lives in a shared holder. setConfig decodes the string with
 * the decode function passed to ContentLoader and publishes the result to the holder's state flow.
 */
package com.allevan.core.content.recipe

import com.allevan.core.data.KiboSerializable
import java.io.File

public abstract class ConfigurableRecipe<C : KiboSerializable<C>, H: ConfigurationHolder<C>>(
    @JvmField protected val configurationHolder: H,
    decode: (String) -> C,
    write: (C, File) -> Unit
): ContentLoader<C>(decode, write) {

    public  fun getConfigurationHolder(): H {
        return configurationHolder
    }

    public override suspend fun setConfig(config: String) {
        configurationHolder.state.value = decode(config)
    }
}
