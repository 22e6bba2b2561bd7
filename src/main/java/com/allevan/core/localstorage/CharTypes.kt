package com.allevan.core.localstorage

/**
 * Letters, '_' and '-' count as alphabetic in keys.
 */
fun isAlpha(c: Char): Boolean = isIdentifierChar(c)

fun isNumeric(c: Char): Boolean = isDigit(c)

/**
 * ASCII only; accented letters and other Unicode letters do not count.
 */
fun isIdentifierChar(subject: Char) = subject in 'a'..'z' || subject in 'A'..'Z' || subject == '_'
        || subject == '-'

/**
 * ASCII digits only; other Unicode digits are rejected.
 */
fun isDigit(subject: Char) = subject in '0'..'9'
