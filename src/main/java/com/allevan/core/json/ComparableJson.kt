/*
 * Wraps a JSON element so elements can be sorted. Two strings, two numbers or two booleans compare
 * by value. Any other pair, including mixed kinds and non-primitives, is ordered by comparing each
 * side's typeRank.
 */
package com.allevan.core.json

import java.math.BigDecimal
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean

public class ComparableJson(val json: JsonElement) : Comparable<ComparableJson> {
    override fun compareTo(other: ComparableJson): Int {
        if (json is JsonPrimitive && other.json is JsonPrimitive) {
            if (json.isString && other.json.isString) {
                return json.content.compareTo(other.json.content)
            }
            if (json.isNumber() && other.json.isNumber()) {
                // BigDecimal.compareTo ignores scale, so "1.0" and "1" compare as equal.
                return BigDecimal(json.content).compareTo(BigDecimal(other.json.content))
            }
            if (json.isBoolean() && other.json.isBoolean()) {
                return json.boolean.compareTo(other.json.boolean)
            }
        }
        // Values of different kinds are ordered by their type.
        return json.typeRank().compareTo(other.json.typeRank())
    }
}

/** What [sortDescriptor] returns: the element ordered as a [ComparableJson]. */
public typealias SortDescriptor = ComparableJson
