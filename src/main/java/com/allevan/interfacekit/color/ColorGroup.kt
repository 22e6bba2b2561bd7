/*
 * Base for nested colour groups. Each group holds its parent and its own levelName, and getLevels
 * builds the lookup path from the root group down to this one.
 */
package com.allevan.interfacekit.color

import com.allevan.interfacekit.color.repository.ColorRepository
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers

abstract class ColorGroup(
    val parent: ColorGroup? = null,
) {
    abstract val levelName: String

    /**
     * With a root named "app" and a child "button", getLevels("pressed") on the child gives [app,
     * button, pressed]. Parents are called without a leaf, so only the outer call appends one.
     */
    fun getLevels(leaf: String? = null): List<String> {
        return mutableListOf<String>().apply {
            parent?.let { parent -> addAll(parent.getLevels()) }
            add(levelName)

            if (leaf != null) {
                add(leaf)
            }
        }
    }

    companion object {
        /**
         * Resolved again from the app-wide repository on every access.
         */
        val defaultColors: DefaultColors get() =
            (Resolvers.unwrap(AppHolder.app.resolve(ColorRepository::class, Unit, Params())) as ColorRepository).defaultColors
    }
}
