package com.allevan.core.localization.recipe

import android.content.Context
import com.allevan.core.content.manager.ContentManagerEvents
import com.allevan.core.content.recipe.ContentLoader
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.localization.translation.TranslationRepository
import com.allevan.toolkit.App
import com.allevan.toolkit.locale.toLocale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Installs the content's `localization` folder: `config.json` (languages, default language) and
 * `translations.json` (texts by language, see JsonTranslationRepository). Loading it hands the
 * languages to the app and the texts to the [TranslationRepository].
 */
public open class LocalizationRecipe(
    json: Json,
    private val translationRepository: TranslationRepository,
) : ContentLoader<LocalizationConfiguration>(
    { json.decodeFromString<LocalizationConfiguration>(it) },
    { config, file -> file.writeText(json.encodeToString(LocalizationConfiguration.serializer(), config)) },
) {
    override val key: ContentRecipeKey = ContentRecipeKey(name = "Localization", version = 1, implementation = 1)

    public open val folderName: String = defaultFolderName()

    override val name: String get() = folderName

    /** The asset folder of the bundled override: the recipe's folder. */
    public val assetPath: String get() = folderName

    private var translationsFile: File? = null

    public fun defaultFolderName(): String = "localization"

    override suspend fun installContent(
        unarchivedDirectory: File,
        contentDirectory: File,
    ): Flow<ContentManagerEvents.InstallProgress> =
        super.installContent(unarchivedDirectory, contentDirectory).onStart {
            val destination = File(contentDirectory, "$name/$TRANSLATIONS")
            destination.parentFile?.mkdirs()
            File(unarchivedDirectory, "$name/$TRANSLATIONS").copyTo(destination, overwrite = true)
        }

    override suspend fun load(contentDirectory: File) {
        loadConfiguration(contentDirectory)
    }

    /** Loads the configuration and translations installed in [contentDirectory]. */
    public open suspend fun loadConfiguration(contentDirectory: File) {
        translationsFile = File(contentDirectory, "$name/$TRANSLATIONS")
        setConfig(File(contentDirectory, name).resolveConfigFile().readText())
    }

    /** Passes the languages of [config] to the app, then the translations to the repository. */
    override suspend fun setConfig(config: String) {
        val configuration = decodeString(config)
        App.updateLocales(configuration.languages.map { it.toLocale() }, configuration.defaultLanguage.toLocale())
        translationRepository.setDefaultLanguage(configuration.defaultLanguage)
        translationsFile?.let { translationRepository.importConfiguration(configuration, it) }
    }

    /** The configuration bundled in the app's assets: `<folderName>/customConfig.json`. */
    public fun getContent(context: Context): String =
        context.assets.open("$folderName/customConfig.json").bufferedReader().use { it.readText() }

    /** The translations bundled beside it, copied out of the assets into the cache. */
    public fun getContentFile(context: Context): File =
        File(context.cacheDir, "$folderName/$TRANSLATIONS").also { file ->
            file.parentFile?.mkdirs()
            context.assets.open("$folderName/$TRANSLATIONS").use { input -> file.outputStream().use { input.copyTo(it) } }
        }

    private companion object {
        const val TRANSLATIONS = "translations.json"
    }
}

internal typealias LocalizationRecipeOverride = LocalizationRecipe2
