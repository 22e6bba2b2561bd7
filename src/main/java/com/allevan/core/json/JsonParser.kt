/*
 * Parses JSON text into kotlinx JSON elements with parsimonious combinators over a Context<Char>.
 * value tries each kind in turn, and the array and object parsers call back into value for their
 * elements, so nesting is handled by recursion. Compound parsers run their steps inside
 * context.transact, and quotation resolves escape sequences only after the raw quoted text is
 * read.
 */
package com.allevan.core.json

import com.allevan.parsimonious.Context
import com.allevan.parsimonious.andThen
import com.allevan.parsimonious.character
import com.allevan.parsimonious.characterMatching
import com.allevan.parsimonious.concat
import com.allevan.parsimonious.either
import com.allevan.parsimonious.literal
import com.allevan.parsimonious.many
import com.allevan.parsimonious.oneOrMore
import com.allevan.parsimonious.optional
import com.allevan.parsimonious.separatedBy
import com.allevan.parsimonious.surroundedBy
import com.allevan.parsimonious.thenReturn
import com.allevan.parsimonious.zeroOrMore
import java.math.BigDecimal
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/****************
 * JSON Parsing *
 ****************/
object JsonParser {
  private val whitespace = zeroOrMore(Char::isWhitespace)

  private val nullValue = thenReturn(literal("null"), JsonNull)
  private val booleanValue = andThen(either(literal("true"), literal("false"))) { JsonPrimitive(it == "true") }
  private val stringValue = andThen(::quotation, ::JsonPrimitive)

  /**
   * Declared after the parsers it combines, since either reads those properties when value is
   * built; alternatives are tried as null, string, number, boolean, array, then object.
   */
  val value: (Context<Char>) -> JsonElement =
    either(either(either(either(either(nullValue, stringValue), ::jnumber), booleanValue), ::jarray), ::jobject)

  private fun jarray(context: Context<Char>): JsonArray = context.transact {
    parse(concat(character('['), whitespace))
    // Whitespace is allowed around commas here, and after '[' and before ']' through the lines
    // above and below.
    val elementValues = parse(separatedBy(value, surroundedBy(character(','), whitespace)))
    parse(concat(whitespace, character(']')))
    JsonArray(elementValues)
  }

  private fun jnumber(context: Context<Char>): JsonPrimitive {
    // digits with an optional fractional part
    val numberString = context.parse(
      concat(oneOrMore(Char::isNumeric), optional(concat(character('.'), oneOrMore(Char::isNumeric))))
    )
    // "12.50" becomes a BigDecimal of 12.50, keeping its scale; the pattern has no sign or
    // exponent part.
    return JsonPrimitive(BigDecimal(numberString))
  }

  private fun jobject(context: Context<Char>): JsonObject = context.transact {
    parse(concat(character('{'), whitespace))
    val pairs = parse(separatedBy(surroundedBy(::jpair, whitespace), surroundedBy(character(','), whitespace)))
    parse(concat(whitespace, character('}')))
    // mapOf keeps the last value for a repeated key, so {"a":1,"a":2} yields a = 2.
    JsonObject(mapOf(*pairs.toTypedArray()))
  }

  private fun jpair(context: Context<Char>): Pair<String, JsonElement> = context.transact {
    val key = parse(::quotation)
    parse(surroundedBy(character(':'), whitespace))
    key to parse(value)
  }

  fun quotation(context: Context<Char>): String {
    // A backslash-quote or backslash-backslash pair is consumed as one unit, so an escaped quote
    // does not close the string. Escapes stay raw until the loop below.
    val quoted = context.parse(surroundedBy(
      many(either(either(literal("\\\""), literal("\\\\")), characterMatching { it != '"' })),
      character('"')
    ))
    val unescaped = StringBuilder()

    // Resolve backslash escape sequences
    quoted.iterator().run {
      while (hasNext()) {
        var char = nextChar()
        if (char == '\\') {
          // Escapes other than those listed keep the character after the backslash, so \" gives a
          // quote and \\ a backslash.
          char = when (val escaped = nextChar()) {
            'u' -> readEscapedChar()
            'n' -> '\n'
            't' -> '\t'
            'r' -> '\r'
            'f' -> '\u000C'
            'b' -> '\b'
            else -> escaped
          }
        }
        unescaped.append(char)
      }
    }

    return unescaped.toString()
  }
}

private fun CharIterator.readEscapedChar(): Char {
  // Get the next 4 chars to convert
  val builder = StringBuilder()
  (0 until 4).forEach { builder.append(nextChar()) }

  // The four chars are read as hex, e.g. "0041" decodes to 65 and returns 'A'.
  val code = Integer.decode("0x$builder")
  if (code < 0 || code > 0xFFFF) {
    throw IllegalArgumentException("Invalid Char code: $code")
  }
  return code.toChar()
}
