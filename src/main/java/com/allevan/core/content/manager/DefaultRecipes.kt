package com.allevan.core.content.manager

import com.allevan.core.content.recipe.ContentRecipeInfo

/**
 * Recipes every content installs, whether or not its configuration lists them.
 */
public object DefaultRecipes {

    public enum class Entry(public val key: ContentRecipeInfo, public val enabled: Boolean) {
        /** The core configuration (OTA, remote state). */
        CORE(ContentRecipeInfo("Core", 1), true);

        public companion object {
            public fun all(): List<Entry> = entries
        }
    }
}
