/*
 * Finds brace-delimited substitutions such as {a/b['x']?} in text and returns one ParsedTemplate
 * for each. At each position the template rule first tries substitution, and otherwise consumes
 * one character through anyChars, which yields an empty list of parts. substitution collects a
 * KeyPart, any SubscriptParts and OptionalParts, then a RangePart for the source span.
 * ParsedTemplate.fromParts folds each list into one value and drops the empty ones.
 */
package com.allevan.core.localstorage

import com.allevan.core.localstorage.TemplateParser.TemplatePart.KeyPart
import com.allevan.core.localstorage.TemplateParser.TemplatePart.OptionalPart
import com.allevan.core.localstorage.TemplateParser.TemplatePart.RangePart
import com.allevan.core.localstorage.TemplateParser.TemplatePart.SubscriptPart
import com.allevan.parsimonious.Context
import com.allevan.parsimonious.ParseException
import com.allevan.parsimonious.andThen
import com.allevan.parsimonious.anyOf
import com.allevan.parsimonious.char
import com.allevan.parsimonious.charsWhile
import com.allevan.parsimonious.concat
import com.allevan.parsimonious.joinedOneOrMore
import com.allevan.parsimonious.joinedZeroOrMore
import com.allevan.parsimonious.keepLeft
import com.allevan.parsimonious.keepRight
import com.allevan.parsimonious.literal
import com.allevan.parsimonious.oneOrMore
import com.allevan.parsimonious.or
import com.allevan.parsimonious.satisfy
import com.allevan.parsimonious.surroundedBy
import com.allevan.parsimonious.thenReturn
import com.allevan.parsimonious.zeroOrMore

object TemplateParser {
    /**
     * Identifier := ('a'..'z' | 'A'..'Z' | '_' | '-' | '0'..'9')+
     */
    private val identifier: (Context<Char>) -> String = joinedOneOrMore(anyOf(::isAlpha, ::isNumeric))
    /**
     * These signs are single characters outside the identifier set, so a key prefix is either an
     * identifier or exactly one sign.
     */
    private val percentSign: (Context<Char>) -> String = literal("%")
    private val atSign: (Context<Char>) -> String = literal("@")
    private val tildeSign: (Context<Char>) -> String = literal("~")

    /**
     * KeyPrefix := Identifier | "%" | "@" | "~"
     */
    private val keyPrefix: (Context<Char>) -> String = or(or(or(identifier, percentSign), atSign), tildeSign)

    /**
     * TemplatePart := KeyPrefix ("/" Identifier)*
     */
    private val templatePart: (Context<Char>) -> TemplatePart =
        concat(
            keyPrefix,
            joinedZeroOrMore(concat(literal("/"), identifier))
        ).andThen(::KeyPart)

    /**
     * SingleQuotedString := "'" [^']* "'"
     */
    private val singleQuotedString: (Context<Char>) -> String =
        surroundedBy(joinedZeroOrMore(satisfy { it != '\'' }), char('\''))

    /**
     * DoubleQuotedString := '"' [^"]* '"'
     */
    private val doubleQuotedString: (Context<Char>) -> String =
        surroundedBy(joinedZeroOrMore(satisfy { it != '"' }), char('"'))

    /**
     * QuotedString := SingleQuotedString | DoubleQuotedString
     */
    private val quotedString: (Context<Char>) -> String = or(singleQuotedString, doubleQuotedString)

    /**
     * Subscript := "[" QuotedString "]"
     */
    private val subscriptPart: (Context<Char>) -> TemplatePart =
        keepLeft(keepRight(char('['), quotedString), char(']')).andThen(::SubscriptPart)

    /**
     * OptionalMarker := "?"
     */
    private val optionalMarker: (Context<Char>) -> TemplatePart = literal("?").thenReturn(OptionalPart(true))

    /**
     * AnyChar := any single character, yielding no parts
     */
    private val anyChars: (Context<Char>) -> List<TemplatePart> = satisfy { true }.thenReturn(emptyList())

    /**
     * Whitespace := WhitespaceChar*
     */
    private val whitespace: (Context<Char>) -> String = charsWhile(Char::isWhitespace)

    /**
     * Template := (Part | AnyChar)+
     */
    val template: (Context<Char>) -> List<ParsedTemplate> =
        oneOrMore(or(::substitution, anyChars)).andThen {
            // Lists from anyChars are empty and give null here, so only substitutions survive; a
            // substitution always holds a KeyPart and a RangePart.
            it.mapNotNull(ParsedTemplate.Companion::fromParts)
        }

    /**
     * Part := "{" TemplatePart Subscript* OptionalMarker* Whitespace ("=" | "/")? "}"
     */
    internal fun substitution(context: Context<Char>): List<TemplatePart> = context.transact {
        val list = mutableListOf<TemplatePart>()
        // Taken before the opening brace is consumed, so the range starts at the '{'.
        val start = position
        context.parse(char('{'))

        // The key text includes any "/"-joined segments, e.g. "{a/b}" gives key "a/b".
        list += context.parse(templatePart)
        // Several subscripts parse, but fromParts keeps only the last, so "{a['x']["y"]}" ends
        // with "y"; quotes have no escapes, so a value containing one quote kind must use the
        // other.
        list += context.parse(zeroOrMore(subscriptPart))
        // Repeated markers are accepted: "{a??}" adds two OptionalPart(true) and is simply
        // optional.
        list += context.parse(zeroOrMore(optionalMarker))
        context.parse(whitespace)
        // A single '=' or '/' may come before the closing brace; without one a ParseException is
        // thrown and caught, so the substitution still proceeds.
        try {
            context.parse(or(char('='), char('/')))
        } catch (err: ParseException) {
            // Ignore
        }
        // Taken before '}' is consumed; IntRange is inclusive, so with positions as offsets of the
        // next character "a{x}" gives 1..3, covering both braces.
        val end = position
        context.parse(char('}'))
        list += RangePart(IntRange(start, end))
        list
    }

    /**
     * fromParts handles each of these four kinds by type.
     */
    sealed class TemplatePart {
        class KeyPart(val key: PropertyKey) : TemplatePart() {
            constructor(key: String) : this(PropertyKey(key))
        }

        class SubscriptPart(val subscript: String) : TemplatePart()

        class OptionalPart(val optional: Boolean = true) : TemplatePart()

        class RangePart(val range: IntRange) : TemplatePart()
    }

    /**
     * Substitution parsed from a template, built from a list of parts:
     * [TemplatePart.KeyPart] gives the key, [TemplatePart.SubscriptPart] the subscript if one is given,
     * [TemplatePart.OptionalPart] whether the substitution is optional and [TemplatePart.RangePart] the range of
     * characters in the template it was parsed from.
     */
    class ParsedTemplate(
        val key: PropertyKey,
        val subscript: String?,
        val optional: Boolean,
        val range: IntRange
    ) {
        companion object {
            /**
             * Returns null when the parts have no key or no range.
             */
            fun fromParts(parts: List<TemplatePart>): ParsedTemplate? {
                // Key and range stay null until seen, so a list lacking either is detected;
                // optional stays false without a marker.
                var key: PropertyKey? = null
                var range: IntRange? = null
                var subscript: String? = null
                var optional = false
                // Each kind is assigned, not accumulated, so the last part of a kind wins.
                for (part in parts) {
                    when (part) {
                        is KeyPart -> key = part.key
                        is SubscriptPart -> subscript = part.subscript
                        is OptionalPart -> optional = part.optional
                        is RangePart -> range = part.range
                    }
                }
                // An empty list, as produced for plain characters, reaches the null branch.
                return if (key != null && range != null) {
                    ParsedTemplate(key, subscript, optional, range)
                } else {
                    null
                }
            }
        }
    }
}
