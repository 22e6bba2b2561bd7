/*
 * Base for a tree of named style levels. Each node builds its path of level names from the root
 * down and asks the shared repository for the style at that path. createFont puts that resolved
 * style ahead of the styles of any fallback fonts and wraps the list in an IkFont with the
 * requested variant.
 */
package com.allevan.interfacekit.textstyle.subsystem

import com.allevan.interfacekit.textstyle.subsystem.IkFont.TextStyleVariant
import com.allevan.toolkit.appInstance
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.asInstance

abstract class TextStyleNode(private val parent: TextStyleNode? = null) {

    abstract val levelName: String

    // The app instance is taken at construction, the repository is resolved on first use
    val textStyleRepository: TextStyleRepository by appInstance().let { resolver ->
        lazy { resolver.resolve(TextStyleRepository::class, Unit, Params()).asInstance }
    }

    /**
     * The parent is called without a leaf, so only this call's leaf is added, at the end. Example:
     * a root named "a" and a child named "b" called with leaf "c" give ["a", "b", "c"].
     */
    fun getLevels(leaf: String? = null): List<String> {
        val levels = mutableListOf<String>()
        parent?.getLevels()?.let {
            levels.addAll(it)
        }
        levels.add(levelName)
        if (leaf != null) {
            levels.add(leaf)
        }
        return levels
    }

    fun createFont(
        leaf: String,
        textStyle: TextStyleVariant = TextStyleVariant.bodyS,
        vararg fallbacks: IkFont,
    ): IkFont {
        val fallback = fallbacks
            .flatMap { font -> font.styles }
            .toMutableList()

        // The resolved style goes in at index 0 so it comes before every fallback style. If the
        // repository returns null, the font keeps only the fallback styles, which may be an empty
        // list.
        val defaultFont = textStyleRepository.resolveStyle(getLevels(leaf))
        if (defaultFont != null) {
            fallback.add(0, defaultFont)
        }
        return IkFont(textStyle, fallback)
    }
}
