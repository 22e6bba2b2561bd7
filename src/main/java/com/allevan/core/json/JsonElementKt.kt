/*
 * Compares, ranks and tests the truthiness of kotlinx JSON elements. jsonEquals dispatches on
 * element kind and recurses through arrays and objects, comparing numeric primitives by value
 * through primitivesEqual, while isSameType uses the isNumeric and isBoolean primitive checks to
 * class primitives.
 */
package com.allevan.core.json

import java.math.BigDecimal
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun JsonElement.sortDescriptor(): SortDescriptor = SortDescriptor(this)

// Orders values by kind: null, boolean, number, string, array, object
val JsonElement.sortOrder: Int
  get() = when (this) {
    is JsonNull -> 0
    is JsonPrimitive -> when {
      // Non-string primitives are ranked by raw content, so an unquoted "null" ranks with JsonNull
      // and "true" or "false" rank as booleans.
      isString -> 3
      else -> when (content) {
        "null" -> 0
        "true", "false" -> 1
        else -> 2
      }
    }
    is JsonArray -> 4
    is JsonObject -> 5
  }

fun JsonElement.typeRank(): Int = sortOrder

fun JsonElement.isTruthy(): Boolean = truthValue

val JsonElement.truthValue: Boolean
  get() = when (this) {
    is JsonNull -> false
    is JsonPrimitive -> when {
      // A quoted "0" or "false" is still true here, since only the empty string is false.
      isString -> content.isNotEmpty()
      else -> content.let {
        when (it) {
          "0", "0.0", "null", "false" -> false
          "true" -> true
          else -> BigDecimal(it).compareTo(BigDecimal.ZERO) != 0
        }
      }
    }
    is JsonArray -> isNotEmpty()
    is JsonObject -> isNotEmpty()
  }

fun JsonElement.jsonEquals(other: JsonElement): Boolean = when (this) {
  is JsonPrimitive -> other is JsonPrimitive && primitivesEqual(this, other)
  is JsonArray -> other is JsonArray && jsonArrayEquals(this, other)
  is JsonObject -> other is JsonObject && jsonObjectEquals(this, other)
}

private fun jsonObjectEquals(obj: JsonObject, other: JsonObject): Boolean {
  if (obj.keys != other.keys) {
    return false
  }

  // The key sets already match, so each value is compared recursively with the same numeric rules.
  for (key in obj.keys) {
    val nullableA = obj[key] ?: return false
    val nullableB = other[key] ?: return false
    if (!nullableA.jsonEquals(nullableB)) {
      return false
    }
  }

  return true
}

// Numeric primitives are compared as BigDecimal values
private fun primitivesEqual(primitive: JsonPrimitive, other: JsonPrimitive) = when {
  // BigDecimal.compareTo ignores scale, so 1.5 and 1.50 match, as do 2 and 2.0.
  primitive.isNumeric && other.isNumeric -> {
    BigDecimal(primitive.content).compareTo(BigDecimal(other.content)) == 0
  }
  else -> primitive == other
}

private fun jsonArrayEquals(array: JsonArray, other: JsonArray): Boolean {
  // empty array are always equal
  if (array.isEmpty() && other.isEmpty()) {
    return true
  }

  if (array.size != other.size) {
    return false
  }

  // Elements are paired by index, so order matters: [1,2] does not equal [2,1], while [1] equals
  // [1.0].
  return array.zip(other).all { (it, al) ->
    it.jsonEquals(al)
  }
}

private fun JsonPrimitive.isSameKind(other: JsonPrimitive) = when {
  isString && other.isString -> true
  isNumeric && other.isNumeric -> true
  isBoolean && other.isBoolean -> true
  else -> false
}

/**
 * JsonNull must be matched before JsonPrimitive, because it is a JsonPrimitive subtype and
 * isSameKind returns false for two nulls.
 */
fun JsonElement.isSameType(other: JsonElement): Boolean = when (this) {
  is JsonNull -> other is JsonNull
  is JsonPrimitive -> other is JsonPrimitive && isSameKind(other)
  is JsonObject -> other is JsonObject
  is JsonArray -> other is JsonArray
}
