package com.allevan.core.content.manager

import com.allevan.core.content.recipe.ContentRecipeKey

/**
 * Events of the content manager.
 */
public sealed class ContentManagerEvents {

    /** The recipe of [key] finished a step (install or index) of a content. */
    public data class InstallProgress(public val key: ContentRecipeKey) : ContentManagerEvents()
}
