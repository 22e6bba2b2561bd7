/*
 * Keeps a serializable history of content states that begins with Created and that addState only
 * appends to, and reports the latest state plus the recipes held by the first Opened and Processed
 * entries.
 */
package com.allevan.core.content.manager

import com.allevan.core.content.recipe.ContentRecipeInfo
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class StateHistory : KiboSerializable<StateHistory> {

    @SerialName("_states")
    val states: MutableList<State> = mutableListOf(State.Created())

    override fun getSerializer(): KSerializer<StateHistory>
        = serializer()

    fun addState(state: State) {
        // Consecutive states of the same kind are recorded only once
        if (state::class != this.latestState::class) {
            this.states.add(state)
        }
    }

    val latestState: State get() = this.states.last()

    val openedRecipes: Set<ContentRecipeInfo>? get() = states.filterIsInstance<State.Opened>().firstOrNull()?.recipes

    val processedRecipes: Set<ContentRecipeKey>? get() = states.filterIsInstance<State.Processed>().firstOrNull()?.recipeKeys
}
