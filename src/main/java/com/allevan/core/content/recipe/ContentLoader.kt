package com.allevan.core.content.recipe

import com.allevan.core.content.manager.ContentManagerEvents
import com.allevan.core.data.KiboSerializable
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A recipe whose configuration of type [C] is the file `<name>/config.json` of a content: installing
 * decodes it from the unpacked archive ([decodeString]) and writes it into the content directory
 * ([encodeToFile]); indexing reads it back from there ([load]) and hands it to [setConfig].
 */
public abstract class ContentLoader<C : KiboSerializable<C>>(
    protected val decodeString: (String) -> C,
    protected val encodeToFile: (C, File) -> Unit,
) : RecipeInstaller {

    /** Same as [decodeString]. */
    protected val decode: (String) -> C get() = decodeString

    /** The recipe's folder in a content. */
    public abstract val name: String

    override fun getRecipeName(): String = name

    /** Takes the configuration text of the content in use. */
    public abstract suspend fun setConfig(config: String)

    /** Hands the configuration installed in [contentDirectory] to [setConfig]. */
    public open suspend fun load(contentDirectory: File) {
        setConfig(File(contentDirectory, name).resolveConfigFile().readText())
    }

    override suspend fun installContent(
        unarchivedDirectory: File,
        contentDirectory: File,
    ): Flow<ContentManagerEvents.InstallProgress> = flow {
        val config = decodeString(File(unarchivedDirectory, name).resolveConfigFile().readText())
        val destination = File(contentDirectory, name).resolveConfigFile()
        destination.parentFile?.mkdirs()
        encodeToFile(config, destination)
        emit(ContentManagerEvents.InstallProgress(key))
    }

    override suspend fun indexContent(contentDirectory: File): Flow<ContentManagerEvents.InstallProgress> = flow {
        load(contentDirectory)
        emit(ContentManagerEvents.InstallProgress(key))
    }
}
