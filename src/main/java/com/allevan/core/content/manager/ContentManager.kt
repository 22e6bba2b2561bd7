/*
 * Installs contents and switches the app between them. applyContent runs apply under a mutex on
 * the IO dispatcher, so one content at a time is installed or switched. apply installs the content
 * when it is not processed or its directory is gone, reloads reloadable recipes on a switch,
 * indexes the content's recipes, makes it current and then drops old contents through the limit
 * policy. The state tracker marks an installation in progress, and construction removes any
 * content a previous run left pending.
 */
package com.allevan.core.content.manager

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.core.content.recipe.RecipeInstaller
import com.allevan.core.content.recipe.Reloadable
import com.allevan.core.content.recipe.filterByInfos
import com.allevan.core.content.recipe.filterByKeys
import com.allevan.core.content.recipe.toKeys
import com.allevan.core.recipe.CoreConfigurationHolder
import java.io.File
import com.allevan.toolkit.App
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.warn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Installs contents with the recipes bound in the container under "recipe", or under
 * "recipeOverride" when that recipe's asset folder exists, and keeps the history of installed
 * contents within [limitPolicy].
 */
public class ContentManager(
    private val contentSource: ContentSource,
    private val limitPolicy: ContentLimitPolicy,
    private val history: ContentHistory,
    private val configurationHolder: CoreConfigurationHolder,
    private val stateTracker: ContentStateTracker,
) : ContentManager2, CurrentProjectTagProvider {

    /**
     * Keeps parallel applyContent collections from working on the history and the content
     * directories at the same time.
     */
    private val mutex = Mutex()

    init {
        // An installation cut short leaves a partial directory behind.
        stateTracker.pending?.let {
            contentSource.remove(it)
            stateTracker.pending = null
        }
    }

    /** Same as [getCurrentContent]. */
    public val content: Content? get() = history.currentContent

    override val projectTag: String? get() = history.currentProject

    override val projectFlow: Flow<String?> get() = history.projectFlow

    override fun getCurrentContent(): Content? = history.currentContent

    /**
     * A forced content of the project wins whatever its version or state; otherwise the highest
     * version among the project's processed contents is returned.
     */
    override fun findContent(project: String): Content? =
        history.forcedContent?.takeIf { it.project == project }
            ?: history.contents.filter { it.project == project && it.state is State.Processed }.maxByOrNull { it.version }

    override fun applyContent(content: Content): Flow<Content?> = flow {
        emit(mutex.withLock { apply(content) })
    }.flowOn(Dispatchers.IO)

    private suspend fun apply(content: Content): Content {
        // The history's entry equal to content is used, so its recorded state decides whether to
        // install again.
        val target = history.contents.find { it == content } ?: content
        val directory = contentSource.contentDirectory(target)
        val installers = installers()
        // A processed content whose directory was deleted is installed again too.
        if (target.state !is State.Processed || !directory.exists()) {
            install(target, directory, installers)
        }
        // Reloading happens only when switching to another content, and before the new content is
        // indexed; applying the current content again skips it.
        if (history.currentContent != target) {
            installers.filterIsInstance<Reloadable>().forEach { it.reload() }
        }
        // Each index flow is collected here so it runs to the end before the content becomes
        // current.
        installers.filterByKeys(target.recipeKeys).forEach { it.indexContent(directory).collect() }
        // Throws when indexing left no core configuration, before the content is made current or
        // the history is changed.
        checkNotNull(configurationHolder.state.value) { "Content $target has no core configuration" }
        history.currentContent = target
        // Pruning runs after the switch and is given target as current, so the policy keeps it.
        limitPolicy.outdated(history.contents, target).forEach {
            history.contents.remove(it)
            contentSource.remove(it)
        }
        history.saveHistory()
        return target
    }

    private suspend fun install(content: Content, directory: File, installers: List<RecipeInstaller>) {
        // Set before anything is written, so a process killed mid-install leaves the content
        // pending and the next construction removes its files.
        stateTracker.pending = content
        val unarchived = contentSource.open(content)
        try {
            // Clears what an earlier attempt left in the directory.
            directory.deleteRecursively()
            // E.g. enabled Assets and Core plus a disabled recipe give infos {Assets, Core}.
            val infos = ContentConfiguration.load(unarchived).recipes.filter { it.enabled }.map { it.key }.toSet()
            content.state = State.Opened(infos)
            val chosen = installers.filterByInfos(infos)
            (infos - chosen.map { it.key.info }.toSet()).forEach {
                App.logger.warn("No recipe installs $it; its configuration is skipped")
            }
            chosen.forEach { it.installContent(unarchived, directory).collect() }
            // The state becomes Processed, and the content enters the history, only after every
            // chosen installer has finished.
            content.state = State.Processed(chosen.toKeys())
            history.addContent(content)
        } catch (e: Exception) {
            // On failure the partial directory goes and the error is rethrown; pending stays set
            // because the line that clears it is skipped.
            directory.deleteRecursively()
            throw e
        } finally {
            // The unpacked archive is deleted whether the install succeeded or failed.
            unarchived.deleteRecursively()
        }
        stateTracker.pending = null
    }

    /**
     * One installer per recipe: the override when its asset folder is present, else the recipe.
     */
    private fun installers(): List<RecipeInstaller> {
        val context = App.resolve<Context>()
        fun bound(tag: String) = App.findKeys { it.tag == tag }
            .mapNotNull { App.resolve<Any>(it.klass, tag, Params()).second as? RecipeInstaller }
        // An override that is not an AssetOverrides is always kept; one that is counts only when
        // hasAssetFolder is not false.
        val overrides = bound("recipeOverride")
            .filter { (it as? AssetOverrides)?.hasAssetFolder(context) != false }
            .associateBy { it.key.info }
        // An override replaces the recipe with the same key info; an override with no such recipe
        // is not returned.
        return bound("recipe").map { overrides[it.key.info] ?: it }
    }
}
