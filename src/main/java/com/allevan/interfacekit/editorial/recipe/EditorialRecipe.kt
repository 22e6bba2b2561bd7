package com.allevan.interfacekit.editorial.recipe

import com.allevan.core.content.manager.ContentManagerEvents
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.content.recipe.RecipeInstaller
import com.allevan.interfacekit.editorial.repository.EditorialRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.File

/**
 * The content recipe of the editorial pages: the content's `editorial` folder (HTML files and what
 * they link to) is copied into the content directory, and the [repository] serves pages from there.
 */
public open class EditorialRecipe(
    private val repository: EditorialRepository,
) : RecipeInstaller {

    override val key: ContentRecipeKey = ContentRecipeKey(name = "Editorial", version = 1, implementation = 1)

    /** The recipe's folder in a content, also its asset folder when assets override it. */
    public fun createRecipeKey(): String = "editorial"

    override fun getRecipeName(): String = createRecipeKey()

    override suspend fun installContent(
        unarchivedDirectory: File,
        contentDirectory: File,
    ): Flow<ContentManagerEvents.InstallProgress> = flow {
        File(unarchivedDirectory, createRecipeKey()).copyRecursively(File(contentDirectory, createRecipeKey()), overwrite = true)
        emit(ContentManagerEvents.InstallProgress(key))
    }

    override suspend fun indexContent(contentDirectory: File): Flow<ContentManagerEvents.InstallProgress> = flow {
        loadContent(contentDirectory)
        emit(ContentManagerEvents.InstallProgress(key))
    }

    /** Points the repository at the pages installed in [contentDirectory]. */
    public open suspend fun loadContent(contentDirectory: File) {
        repository.setEditorialDirectory(File(contentDirectory, createRecipeKey()).path)
    }
}
