/*
 * Converts between Android LocaleList and List<Locale> by way of BCP 47 language tags.
 */
package com.allevan.toolkit.locale

import android.os.LocaleList
import java.util.Locale

/**
 * Empty strings are dropped because splitting an empty tag string yields one empty element.
 */
fun LocaleList.toLocales(): List<Locale> = toLanguageTags().split(",").filter(String::isNotEmpty).map(String::toLocale)

fun String.toLocale(): Locale = Locale.forLanguageTag(this)

fun List<Locale>.toLocaleList(): LocaleList = LocaleList(*this.toTypedArray())
