package com.allevan.core.localization.translation

import com.allevan.core.localization.recipe.LocalizationConfiguration
import com.allevan.toolkit.locale.toLocale
import kotlinx.serialization.json.Json
import java.io.File
import java.util.Locale

/**
 * Translations read from a JSON file holding, for each language tag, the texts by key:
 * `{"en": {"key": "text"}, "fr": {...}}`. Only the configured languages are kept, in their
 * configured order.
 */
public class JsonTranslationRepository(private val json: Json) : TranslationRepository {

    @Volatile
    private var translations: Map<Locale, Map<String, String>> = emptyMap()

    @Volatile
    private var defaultLocale: Locale = Locale.getDefault()

    override fun getTranslation(key: String, locale: Locale): String? = translations[locale]?.get(key)

    override fun getAvailableLocales(): Set<Locale> = translations.keys

    override fun getDefaultLocale(): Locale = defaultLocale

    override fun setDefaultLanguage(language: String) {
        defaultLocale = language.toLocale()
    }

    override fun importConfiguration(configuration: LocalizationConfiguration, destinationFile: File) {
        val texts = json.decodeFromString<Map<String, Map<String, String>>>(destinationFile.readText())
        translations = configuration.languages.associate { it.toLocale() to texts[it].orEmpty() }
    }
}
