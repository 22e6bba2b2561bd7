package com.allevan.core.localization.service

/**
 * translate may return null, so callers that always need text should use translateOrKey or the
 * extension helpers.
 */
public interface Localizer {
  /**
   * method(s) to return the translation associated to the given key.
   * Following the device locale order, we check if a locale has a translation or not. If not,
   * we try the fallback locale of that locale.
   * At the end, the default locale is tried.
   * @return the translation, or null if none was found
   */
  public fun translate(key: String): String?

  /**
   * Returns the translation as [translate] finds it, or the key if there is none.
   */
  public fun translateOrKey(key: String): String
}
