/*
 * Turns a query string into a JsonQuery tree using parser combinators over a character Context.
 * pipe splits the input on '|' into logic expressions, and logic joins paths with binary
 * operators. A path is either a '!' negation or a chain of whitespace-separated steps, and groups
 * and brackets recurse back into pipe. A failed alternative raises ParseFailure, and transact
 * rolls back partial reads.
 */
package com.allevan.core.json

import com.allevan.parsimonious.Context
import com.allevan.parsimonious.ParseFailure
import com.allevan.parsimonious.anyOf
import com.allevan.parsimonious.bracketed
import com.allevan.parsimonious.char
import com.allevan.parsimonious.concat
import com.allevan.parsimonious.cons
import com.allevan.parsimonious.endOfInput
import com.allevan.parsimonious.keepLeft
import com.allevan.parsimonious.keepRight
import com.allevan.parsimonious.literal
import com.allevan.parsimonious.map
import com.allevan.parsimonious.optional
import com.allevan.parsimonious.or
import com.allevan.parsimonious.parenthesized
import com.allevan.parsimonious.returns
import com.allevan.parsimonious.sepBy
import com.allevan.parsimonious.sepBy1
import com.allevan.parsimonious.skipTrailing
import com.allevan.parsimonious.takeWhile
import com.allevan.parsimonious.takeWhile1

public object JsonQueryParser {
    val whitespace: (Context<Char>) -> String = takeWhile(Char::isWhitespace)

    // A key starts with a key character and may continue with digits or key characters.
    val key: (Context<Char>) -> String =
        concat(takeWhile1(Char::isKeyAlpha), takeWhile(anyOf(Char::isNumeric, Char::isKeyAlpha)))

    /**
     * Accepts either a quoted string, read by JsonParser.quotation, or a bare key, and wraps the
     * text in a Key step.
     */
    val keyStep: (Context<Char>) -> JsonQuery.Key =
        map(JsonParser::quotation or key, JsonQuery::Key)

    /**
     * A digit run outside Int range fails as an index with a ParseFailure.
     */
    val index: (Context<Char>) -> JsonQuery.Index = { context ->
        context.transact {
            // Reads an optional minus sign followed by at least one ASCII digit, e.g. "-2".
            val digits = context.parse(concat(optional(char('-')), takeWhile1(Char::isNumeric)))
            // toIntOrNull returns null past Int range, e.g. for "3000000000", and that null turns
            // into the failure; transact then restores the position so another alternative can
            // try.
            JsonQuery.Index(digits.toIntOrNull() ?: fail("Index out of range"))
        }
    }

    val hash: (Context<Char>) -> JsonQuery.Hash = returns(char('#'), JsonQuery.Hash)

    val caret: (Context<Char>) -> JsonQuery.Caret = returns(char('^'), JsonQuery.Caret)

    val tilde: (Context<Char>) -> JsonQuery.Tilde = returns(char('~'), JsonQuery.Tilde)

    val dollar: (Context<Char>) -> JsonQuery.Dollar = returns(char('$'), JsonQuery.Dollar)

    val symbol: (Context<Char>) -> JsonQuery = hash or caret or tilde or dollar

    val operator: (Context<Char>) -> JsonQuery.Operator =
        JsonQuery.Operator.NOTYPEQ.parser() or
            JsonQuery.Operator.TYPEQ.parser() or
            JsonQuery.Operator.EQ.parser() or
            JsonQuery.Operator.NE.parser() or
            JsonQuery.Operator.GTE.parser() or
            JsonQuery.Operator.LTE.parser() or
            JsonQuery.Operator.GT.parser() or
            JsonQuery.Operator.LT.parser() or
            JsonQuery.Operator.MAP.parser() or
            JsonQuery.Operator.AND.parser() or
            JsonQuery.Operator.OR.parser()

    /**
     * logic is referenced as a function rather than a val because property initializers run in
     * declaration order. The recursion pipe → logic → path → chain → group → pipe would otherwise
     * read an unset property.
     */
    val pipe: (Context<Char>) -> JsonQuery.Chain =
        map(sepBy1(this::logic, skipTrailing(char('|'), whitespace)), JsonQuery::Chain)

    val group: (Context<Char>) -> JsonQuery.Chain = parenthesized(skipTrailing(pipe, whitespace))

    val dot: (Context<Char>) -> JsonQuery.Dot = returns(char('.'), JsonQuery.Dot)

    val literalStep: (Context<Char>) -> JsonQuery.Literal = map(JsonParser.value, JsonQuery::Literal)

    val bracket: (Context<Char>) -> JsonQuery.Bracketed =
        map(bracketed(skipTrailing(pipe, whitespace)), JsonQuery::Bracketed)

    /**
     * '-' is a key character, so text like "-1" fits both alternatives; index is listed first.
     */
    val keyOrIndex: (Context<Char>) -> JsonQuery = index or keyStep

    val symbolStep: (Context<Char>) -> JsonQuery = symbol or group or dot

    // Only the first step of a path may be a JSON literal.
    val firstStep: (Context<Char>) -> JsonQuery = literalStep or symbolStep

    val step: (Context<Char>) -> JsonQuery = keyOrIndex or bracket or symbolStep

    /**
     * Because firstStep excludes keys and indices, a path such as ".name" parses as Dot followed
     * by Key("name").
     */
    val steps: (Context<Char>) -> List<JsonQuery> =
        cons(keepLeft(firstStep, whitespace), sepBy(step, whitespace))

    val chain: (Context<Char>) -> JsonQuery.Chain = map(steps, JsonQuery::Chain)

    /**
     * Negates a whole path, and since path includes negation, "!!" nests two Not nodes.
     */
    val negation: (Context<Char>) -> JsonQuery.Not = map(keepRight(char('!'), this::path), JsonQuery::Not)

    // Combines paths with binary operators from left to right until no further operator parses.
    fun logic(context: Context<Char>): JsonQuery {
        // The first path is read outside the try, so its ParseFailure goes to the caller.
        var result = context.parse(this::path)
        try {
            // The loop only ends through a ParseFailure, raised when no operator or no right-hand
            // path parses. Each round is one transaction, which restores the position before the
            // operator, so an operator without a right-hand path is left unread and the query fails.
            while (true) {
                result = context.transact {
                    val operator = context.parse(skipTrailing(operator, whitespace))
                    val right = context.parse(this@JsonQueryParser::path)
                    // Folding into result makes operators left-associative: a OP b OP c becomes
                    // Binary(Binary(a, OP, b), OP, c).
                    JsonQuery.Binary(result, operator, right)
                }
            }
        } catch (failure: ParseFailure) {
        }
        return result
    }

    /**
     * Whitespace is allowed after the query, and endOfInput makes any leftover text fail the
     * parse.
     */
    fun parse(input: String): JsonQuery =
        Context.of(input).parse(keepLeft(skipTrailing(pipe, whitespace), endOfInput()))

    fun path(context: Context<Char>): JsonQuery = context.parse(negation or chain)
}

fun JsonQuery.Operator.parser(): (Context<Char>) -> JsonQuery.Operator = returns(literal(symbol), this)

fun Char.isKeyAlpha(): Boolean =
    this in 'a'..'z' || this in 'A'..'Z' || this == '_' || this == '-'

/**
 * Only ASCII 0–9 count, unlike Char.isDigit, which also accepts other Unicode digits.
 */
fun Char.isNumeric(): Boolean = this in '0'..'9'
