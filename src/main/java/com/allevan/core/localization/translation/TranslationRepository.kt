package com.allevan.core.localization.translation

import com.allevan.core.localization.recipe.LocalizationConfiguration
import java.io.File
import java.util.Locale

/**
 * [TranslationRepository] provides access to translation data. It includes methods for retrieving translated strings
 * based on keys and locales, as well as managing fallback locale.
 *
 */
public interface TranslationRepository {
  fun getTranslation(key: String, locale: Locale): String?
  fun getAvailableLocales(): Set<Locale>

  /**
   * Returns the first available locale sharing the language of [locale], or null.
   */
  fun getFallbackLocale(locale: Locale): Locale? {
    // Only the language is compared, so country and variant are ignored. For example, fr-CA
    // matches the first French locale in the set's iteration order, and with no match the result
    // is null.
    return getAvailableLocales().firstOrNull { locale.language == it.language }
  }

  fun getDefaultLocale(): Locale
  fun setDefaultLanguage(language: String)
  fun importConfiguration(configuration: LocalizationConfiguration, destinationFile: File)
}
