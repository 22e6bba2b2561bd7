package com.allevan.core.json

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * A jq-like query over JSON, as read by [JsonQueryParser]. A [Chain] applies its steps left to
 * right, each to the result of the one before; a step that does not fit the value it gets (a key on
 * a non-object, an index out of range…) gives null.
 *
 * The symbols `#`, `^`, `~` and `$` follow common JSON path conventions (nothing else in the code
 * defines them): `#` is the length, `^` the parent, `~` the keys and `$` the whole input.
 */
public sealed class JsonQuery {
    /** Evaluates this query with [json] as input. */
    public fun apply(json: JsonElement): JsonElement = evaluate(json, json)

    public fun select(json: JsonElement): JsonElement = apply(json)

    /** The member [key] of an object. */
    public data class Key(val key: String) : JsonQuery()

    /** The element at [index] of an array; a negative index counts from the end. */
    public data class Index(val index: Int) : JsonQuery()

    /** Length: the size of an array or object, of a string its length, of null 0. */
    public object Hash : JsonQuery()

    /** Parent: the value the path stood on before its last step. */
    public object Caret : JsonQuery()

    /** Keys: the member names of an object, the indexes of an array. */
    public object Tilde : JsonQuery()

    /** Root: the whole input of the query. */
    public object Dollar : JsonQuery()

    /** The current value itself. */
    public object Dot : JsonQuery()

    public data class Chain(val steps: List<JsonQuery>) : JsonQuery()

    public data class Literal(val value: JsonElement) : JsonQuery()

    /** Subscript: the inner query's number or string result used as index or key of the current value. */
    public data class Bracketed(val query: Chain) : JsonQuery()

    /** Both sides are evaluated against the same input, except the right side of [Operator.MAP]. */
    public data class Binary(val left: JsonQuery, val operator: Operator, val right: JsonQuery) : JsonQuery()

    public data class Not(val query: JsonQuery) : JsonQuery()

    /**
     * Longer symbols first, see [JsonQueryParser.operator]. `===`/`!==` compare the kinds of values
     * ([isSameType]), `==`/`!=` their contents ([jsonEquals]), the orderings use [SortDescriptor];
     * `=>` applies its right side to each element of the array on its left.
     */
    public enum class Operator(public val symbol: String) {
        NOTYPEQ("!=="),
        TYPEQ("==="),
        EQ("=="),
        NE("!="),
        GTE(">="),
        LTE("<="),
        GT(">"),
        LT("<"),
        MAP("=>"),
        AND("&&"),
        OR("||"),
    }

    public companion object {
        public val instance: Companion get() = this

        /** Parses [query]; throws ParseFailure where it is not a valid query. */
        public fun query(query: String): JsonQuery = JsonQueryParser.parse(query)
    }
}

private fun JsonQuery.evaluate(input: JsonElement, root: JsonElement): JsonElement = when (this) {
    is JsonQuery.Key -> (input as? JsonObject)?.get(key) ?: JsonNull
    is JsonQuery.Index -> (input as? JsonArray)?.let { it.getOrNull(if (index < 0) it.size + index else index) } ?: JsonNull
    JsonQuery.Hash -> when (input) {
        is JsonArray -> JsonPrimitive(input.size)
        is JsonObject -> JsonPrimitive(input.size)
        JsonNull -> JsonPrimitive(0)
        is JsonPrimitive -> if (input.isString) JsonPrimitive(input.content.length) else JsonNull
    }
    JsonQuery.Tilde -> when (input) {
        is JsonObject -> JsonArray(input.keys.map(::JsonPrimitive))
        is JsonArray -> JsonArray(input.indices.map(::JsonPrimitive))
        else -> JsonNull
    }
    JsonQuery.Caret -> JsonNull
    JsonQuery.Dollar -> root
    JsonQuery.Dot -> input
    is JsonQuery.Literal -> value
    is JsonQuery.Chain -> {
        val trail = mutableListOf(input)
        for (step in steps) {
            when (step) {
                JsonQuery.Dot -> Unit
                JsonQuery.Caret -> if (trail.size > 1) trail.removeAt(trail.lastIndex) else trail[0] = JsonNull
                JsonQuery.Dollar -> {
                    trail.clear()
                    trail += root
                }
                else -> trail += step.evaluate(trail.last(), root)
            }
        }
        trail.last()
    }
    is JsonQuery.Bracketed -> {
        val subscript = query.evaluate(input, root)
        when {
            subscript !is JsonPrimitive || subscript is JsonNull -> JsonNull
            subscript.isString -> JsonQuery.Key(subscript.content).evaluate(input, root)
            else -> subscript.intOrNull?.let { JsonQuery.Index(it).evaluate(input, root) } ?: JsonNull
        }
    }
    is JsonQuery.Not -> JsonPrimitive(!query.evaluate(input, root).isTruthy())
    is JsonQuery.Binary -> {
        val l = left.evaluate(input, root)
        when (operator) {
            JsonQuery.Operator.NOTYPEQ -> JsonPrimitive(!l.isSameType(right.evaluate(input, root)))
            JsonQuery.Operator.TYPEQ -> JsonPrimitive(l.isSameType(right.evaluate(input, root)))
            JsonQuery.Operator.EQ -> JsonPrimitive(l.jsonEquals(right.evaluate(input, root)))
            JsonQuery.Operator.NE -> JsonPrimitive(!l.jsonEquals(right.evaluate(input, root)))
            JsonQuery.Operator.GTE -> JsonPrimitive(l.sortDescriptor() >= right.evaluate(input, root).sortDescriptor())
            JsonQuery.Operator.LTE -> JsonPrimitive(l.sortDescriptor() <= right.evaluate(input, root).sortDescriptor())
            JsonQuery.Operator.GT -> JsonPrimitive(l.sortDescriptor() > right.evaluate(input, root).sortDescriptor())
            JsonQuery.Operator.LT -> JsonPrimitive(l.sortDescriptor() < right.evaluate(input, root).sortDescriptor())
            JsonQuery.Operator.MAP -> if (l is JsonArray) JsonArray(l.map { right.evaluate(it, root) }) else JsonNull
            JsonQuery.Operator.AND -> JsonPrimitive(l.isTruthy() && right.evaluate(input, root).isTruthy())
            JsonQuery.Operator.OR -> JsonPrimitive(l.isTruthy() || right.evaluate(input, root).isTruthy())
        }
    }
}
