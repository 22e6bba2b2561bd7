package com.allevan.core.localization.service

public fun Localizer.localizeOrKey(key: String): String {
  return translate(key) ?: key
}

public fun Localizer.translateOrDefault(key: String, default: String): String {
  return translate(key) ?: default
}

/**
 * A null key gives null, and an untranslated key is returned unchanged.
 */
public fun Localizer.translateOrSelf(key: String?): String? {
  return key?.let { translate(it) ?: it }
}

/** [Localizer.translateOrKey] for callers passing the localizer. */
public fun translateOrKey(localizer: Localizer, key: String): String = localizer.translateOrKey(key)

/** [Localizer.translateOrSelf] of this key. */
public fun String?.translateOrSelf(localizer: Localizer): String? = localizer.translateOrSelf(this)

/** [Localizer.translateOrKey] of this key. */
public fun String.translateOrKey(localizer: Localizer): String = localizer.translateOrKey(this)

/** The text of [key] in the device's languages ([localizeOrKey]). */
public fun Localizer.format(key: String): String = localizeOrKey(key)
