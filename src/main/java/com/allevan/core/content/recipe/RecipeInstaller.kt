/*
 * Contract for a recipe that installs unpacked content into a content directory and indexes it,
 * reporting progress as a flow for each step. key identifies the recipe, and resolveConfigFile
 * points to config.json inside a directory.
 */
package com.allevan.core.content.recipe

import com.allevan.core.content.manager.ContentManagerEvents
import java.io.File
import kotlinx.coroutines.flow.Flow

public interface RecipeInstaller {

    public suspend fun installContent(
        unarchivedDirectory: File,
        contentDirectory: File
    ): Flow<ContentManagerEvents.InstallProgress>

    public suspend fun indexContent(contentDirectory: File): Flow<ContentManagerEvents.InstallProgress>

    public fun getRecipeName(): String

    public val key : ContentRecipeKey

    public fun File.resolveConfigFile(): File {
        return File(this, "config.json")
    }
}
