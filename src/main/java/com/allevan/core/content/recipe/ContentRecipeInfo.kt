/*
 * A serializable pair of name and version that identifies a recipe.
 */
package com.allevan.core.content.recipe

import kotlinx.serialization.Serializable

@Serializable
public data class ContentRecipeInfo(val name: String, val version: Int)
