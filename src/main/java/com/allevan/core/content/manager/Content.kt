/*
 * Serializable record of one content archive, identified by project, version and schema, whose
 * state lives in a StateHistory.
 */
package com.allevan.core.content.manager

import com.allevan.core.content.archive.ContentArchive
import com.allevan.core.content.recipe.ContentRecipeInfo
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public class Content(
    public val archive: ContentArchive,
    public val version: Int,
    public val schema: Int,
    public val project: String,
    public val stateHistory: StateHistory = StateHistory(),
) : KiboSerializable<Content> {
    override fun getSerializer(): KSerializer<Content>
        = Companion.serializer()

    public var state: State
        get() = stateHistory.latestState
        set(value) {
            // Assigning appends to the history instead of replacing it, and the getter then
            // returns that history's latest state.
            stateHistory.addState(value)
        }

    /**
     * Both recipe views return empty sets when the history holds null.
     */
    public val recipeInfos: Set<ContentRecipeInfo>
        get() = stateHistory.openedRecipes.orEmpty()

    public val recipeKeys: Set<ContentRecipeKey>
        get() = stateHistory.processedRecipes.orEmpty()

    override fun equals(other: Any?): Boolean {
        // Archive and state history are ignored, so contents differing only in state compare
        // equal.
        return other is Content
            && project == other.project
            && version == other.version
            && schema == other.schema
    }

    // Uses the same fields as equals, so equal contents share a hash even as their state changes.
    override fun hashCode(): Int {
        // Example: version 2 and schema 3 give (2*31+3)*31 = 2015, plus the project's hash.
        return (version * 31 + schema) * 31 + project.hashCode()
    }

    override fun toString(): String {
        return "Content(archive=$archive, project='$project', currentState=$state)"
    }
}
