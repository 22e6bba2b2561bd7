/*
 * Checks the combinators' backtracking: a failed parse leaves the position where it started, and
 * except rejects only an exact match.
 */
package com.allevan.parsimonious

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ParsimoniousTest {
    private val word = oneOrMore(Char::isLetter).except(literal("NOT"))

    @Test
    fun exceptRejectsOnlyTheExactReservedWord() {
        assertEquals("NOTE", ParseState.of("NOTE").parse(word))
        val state = ParseState.of("NOT")
        assertThrows(ParseException::class.java) { state.parse(word) }
        assertEquals(0, state.position)
    }

    @Test
    fun alternativesAndOptionalsBacktrack() {
        assertEquals("ac", ParseState.of("ac").parse(concat(char('a'), char('b')) or literal("ac")))
        // The optional branch consumes '-' and then fails on 'y', so it must rewind for
        // literal("-y") to match from the start.
        assertEquals("-y", ParseState.of("-y").parse(concat(optional(concat(char('-'), char('x'))), literal("-y"))))
        assertEquals(listOf("1", "22"), ParseState.from("a1b22").findAll(oneOrMore(Char::isDigit)))
    }
}
