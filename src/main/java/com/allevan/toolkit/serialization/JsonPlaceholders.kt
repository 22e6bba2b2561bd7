/*
 * Fills JSON templates by replacing quoted pointer placeholders with values rendered as JSON
 * literals. substitutePlaceholders finds one placeholder at a time with a regex and splices in the
 * value from toPrimitiveString, which keeps strings quoted and prints numbers, booleans and null
 * bare.
 */
package com.allevan.toolkit.serialization

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Replaces every `"{#/key}"` (or optional `"{#/key?}"`) placeholder with the matching value of [withParams].
 */
@Throws(
    TemplateException.MalformedMatchException::class,
    TemplateException.MissingSubstituteException::class
)
fun String.substitutePlaceholders(withParams: Map<String, JsonElement>): String {
    val pointer = "#/"
    var result = this
    // Skips compiling the pattern when no placeholder can occur.
    if (!result.contains(pointer)) return result
    // The surrounding quotes are part of the match, so "{#/count}" with count = 3 becomes the bare
    // 3.
    val pattern = Regex(
        pattern = "\"\\{${Regex.escape(pointer)}(?<key>[0-9a-z_-]+)(?<optional>\\?)?\\}\"",
        option = RegexOption.IGNORE_CASE
    )
    do {
        // Each pass searches from the start of the updated string and returns once no placeholder
        // remains.
        val match = pattern.find(result) ?: return result

        val substituteKey = match.groups[1]?.value
        // A trailing ? makes a missing key render as null instead of throwing.
        val optional = match.groups[2] != null
        if (substituteKey == null) {
            throw TemplateException.MalformedMatchException(match.value)
        }

        if (!optional && withParams[substituteKey] == null) {
            throw TemplateException.MissingSubstituteException(substituteKey)
        }

        result = result.replaceRange(
            range = match.range,
            replacement = withParams[substituteKey]?.toPrimitiveString() ?: "null"
        )
    } while (true)
}

fun JsonElement.toPrimitiveString(): String {
    val rawString = if (this.toString().startsWith("\"") && this.toString().endsWith("\""))
        null
    else
        this
    return (rawString as? JsonPrimitive)?.let { rawElement ->
        rawElement.booleanOrNull?.toString()
            ?: rawElement.intOrNull?.toString()
            ?: rawElement.longOrNull?.toString()
            ?: rawElement.doubleOrNull?.toString()
            ?: if (rawElement is JsonNull) "null" else "\"$rawElement\""
    } ?: this.toString()
}
