/*
 * Errors thrown by placeholder substitution, each with a message naming the offending match or
 * key.
 */
package com.allevan.toolkit.serialization

sealed class TemplateException(override val message: String) : Throwable() {
    class MalformedMatchException internal constructor(match: String) :
        TemplateException("Malformed match \"$match\"")

    class MissingSubstituteException internal constructor(key: String) :
        TemplateException("Missing substitute for key \"$key\"")
}
