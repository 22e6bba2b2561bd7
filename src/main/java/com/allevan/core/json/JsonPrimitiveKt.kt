/*
 * Classifies non-string primitives by raw content: "true" and "false" are boolean, and anything
 * else but "null" counts as numeric.
 */
package com.allevan.core.json

import kotlinx.serialization.json.JsonPrimitive

val JsonPrimitive.isNumeric: Boolean
  get() = when {
    isString -> false
    else -> content.let {
      it != "null" && it != "true" && it != "false"
    }
  }

val JsonPrimitive.isBoolean: Boolean
  get() = when {
    isString -> false
    else -> content.let {
      it == "true" || it == "false"
    }
  }

fun JsonPrimitive.isNumber(): Boolean = isNumeric

/**
 * Renamed because the property getter above has the same JVM signature.
 */
@JvmName("isBooleanValue")
fun JsonPrimitive.isBoolean(): Boolean = isBoolean
