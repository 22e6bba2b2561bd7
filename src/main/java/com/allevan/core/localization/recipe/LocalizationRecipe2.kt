/*
 * Loads the localization configuration and applies it to the app and to the translation
 * repository. The content comes from `getContent(context)` and is decoded as
 * `LocalizationConfiguration` with a `Json` instance taken from the application's resolver. The
 * configuration's languages become the app's locale list, and its default language becomes the
 * app's default locale. The configuration is then handed to the repository together with the file
 * from `getContentFile(context)`.
 */
package com.allevan.core.localization.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localization.translation.TranslationRepository
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.locale.toLocale
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.io.File

internal class LocalizationRecipe2(
  private val context: Context,
  jsonParser: Json,
  private val localStorageTranslationRepository: TranslationRepository,
) : LocalizationRecipe(jsonParser, localStorageTranslationRepository), AssetOverrides {

  override val folderName: String = defaultFolderName()

  override suspend fun loadConfiguration(contentDirectory: File) {
    val content = getContent(context)
    val resolver: Resolver = AppHolder.get()
    val params = emptyArray<Any>()
    // A `Json` instance is resolved from the application resolver with empty params on every load
    // and cast from the result of `Resolvers.get`.
    val json = Resolvers.get(resolver.resolve(Json::class, Unit, Params(*params))) as Json
    val configuration = try {
      json.decodeFromString<LocalizationConfiguration>(content)
    } catch (e: SerializationException) {
      // The error is logged and then rethrown, so on bad content the locales and the repository
      // are left untouched.
      AppHolder.get().logger.debug("String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
      throw e
    }
    val destinationFile = getContentFile(context)

    // Each language string maps to one `Locale` in configuration order, and the default language
    // is passed separately as the default locale.
    AppHolder.get().updateLocales(
      configuration.languages.map { it.toLocale() },
      configuration.defaultLanguage.toLocale(),
    )

    // This is the same repository given to the superclass; its default language is set before the
    // configuration is imported.
    localStorageTranslationRepository.setDefaultLanguage(configuration.defaultLanguage)
    localStorageTranslationRepository.importConfiguration(configuration, destinationFile)
  }
}
