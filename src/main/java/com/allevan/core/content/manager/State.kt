package com.allevan.core.content.manager

import com.allevan.core.content.recipe.ContentRecipeInfo
import com.allevan.core.content.recipe.ContentRecipeKey
import kotlinx.serialization.Serializable

/**
 * Steps of a content's installation, recorded in its [StateHistory].
 */
@Serializable
public sealed class State {

    /** Known, archive not unpacked yet. */
    @Serializable
    public class Created : State()

    /** Archive unpacked; [recipes] are the enabled recipes its configuration lists. */
    @Serializable
    public class Opened(public val recipes: Set<ContentRecipeInfo>) : State()

    /** The recipes of [recipeKeys] installed their configuration into the content directory. */
    @Serializable
    public class Processed(public val recipeKeys: Set<ContentRecipeKey>) : State()
}
