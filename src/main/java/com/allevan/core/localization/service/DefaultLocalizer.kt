/*
 * Resolves a translation key against the device's current locale list, using a
 * `TranslationRepository` for lookups, fallbacks and the default locale.
 */
package com.allevan.core.localization.service

import android.content.Context
import com.allevan.core.localization.translation.TranslationRepository
import com.allevan.toolkit.locale.toLocales
import java.util.Locale

public class DefaultLocalizer(
  private val context: Context,
  private val translationRepository: TranslationRepository
) : Localizer {
  override fun translate(key: String): String? {
    // Locales are tried in list order, and the first non-null result wins. For each locale an
    // exact match comes first, then the first available locale with the same language. For
    // example, with [fr_CA, en_US], a missing fr_CA entry but an fr_FR entry returns fr_FR before
    // en_US is tried.
    return getLocales()
      .firstNotNullOfOrNull { locale ->
        translationRepository.getTranslation(key, locale) ?: run {
          val fallback = translationRepository.getFallbackLocale(locale)
          if(fallback != null) {
            translationRepository.getTranslation(key, fallback)
          } else null
        }
      }
      ?: translationRepository.getTranslation(key, translationRepository.getDefaultLocale())
  }

  override fun translateOrKey(key: String): String {
    return translate(key) ?: key
  }

  /**
   * The locales are read from the resources configuration on each call, so a locale change takes
   * effect on the next translation.
   */
  fun getLocales(): List<Locale> {
    val locales = context.resources.configuration.locales

    return locales.toLocales()
  }
}
