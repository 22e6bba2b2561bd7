package com.allevan.core.localization.service

/**
 * Unlike translateOrKey, this searches the device locales before falling back to the key.
 */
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
