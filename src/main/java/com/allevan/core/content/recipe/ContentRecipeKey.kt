/*
 * A serializable recipe key made of a name, a version and an optional implementation number.
 */
package com.allevan.core.content.recipe

import com.allevan.core.content.ContentBase
import kotlinx.serialization.Serializable

@Serializable
public data class ContentRecipeKey(
    override val name: String,
    override val version: Int,
    public val implementation: Int? = null
) : ContentBase() {

    /**
     * info leaves out implementation, so keys that differ only in implementation share an equal
     * info.
     */
    public val info: ContentRecipeInfo = ContentRecipeInfo(name, version)
}
