package com.allevan.parsimonious

/** Runs [parser]; where it fails, nothing is consumed. */
public fun <T> transactional(parser: (ParseState<Char>) -> T): (ParseState<Char>) -> T = { it.transact { parse(parser) } }

/** [first], or where it fails, [second] from the same position. */
public fun <T> or(first: (ParseState<Char>) -> T, second: (ParseState<Char>) -> T): (ParseState<Char>) -> T = { state ->
    try {
        state.parse(transactional(first))
    } catch (e: ParseException) {
        state.parse(transactional(second))
    }
}

@JvmName("orInfix")
public infix fun <T> ((ParseState<Char>) -> T).or(other: (ParseState<Char>) -> T): (ParseState<Char>) -> T = or(this, other)

public fun <T> either(first: (ParseState<Char>) -> T, second: (ParseState<Char>) -> T): (ParseState<Char>) -> T = or(first, second)

/** The result of [parser], or null (nothing consumed) where it fails. */
public fun <T> optional(parser: (ParseState<Char>) -> T): (ParseState<Char>) -> T? = { state ->
    try {
        state.parse(transactional(parser))
    } catch (e: ParseException) {
        null
    }
}

public fun <A, B> map(parser: (ParseState<Char>) -> A, transform: (A) -> B): (ParseState<Char>) -> B = { transform(it.parse(parser)) }

public fun <A, B> andThen(parser: (ParseState<Char>) -> A, transform: (A) -> B): (ParseState<Char>) -> B = map(parser, transform)

@JvmName("andThenInfix")
public infix fun <A, B> ((ParseState<Char>) -> A).andThen(transform: (A) -> B): (ParseState<Char>) -> B = map(this, transform)

/** Runs [parser] and yields [value] instead of its result. */
public fun <V> returns(parser: (ParseState<Char>) -> Any?, value: V): (ParseState<Char>) -> V = {
    it.parse(parser)
    value
}

public fun <V> thenReturn(parser: (ParseState<Char>) -> Any?, value: V): (ParseState<Char>) -> V = returns(parser, value)

@JvmName("thenReturnInfix")
public infix fun <V> ((ParseState<Char>) -> Any?).thenReturn(value: V): (ParseState<Char>) -> V = returns(this, value)

/** [first] then [second], keeping the result of [first]. */
public fun <A> keepLeft(first: (ParseState<Char>) -> A, second: (ParseState<Char>) -> Any?): (ParseState<Char>) -> A = { state ->
    state.parse(first).also { state.parse(second) }
}

@JvmName("keepLeftInfix")
public infix fun <A> ((ParseState<Char>) -> A).keepLeft(other: (ParseState<Char>) -> Any?): (ParseState<Char>) -> A = keepLeft(this, other)

public fun <A> skipTrailing(first: (ParseState<Char>) -> A, second: (ParseState<Char>) -> Any?): (ParseState<Char>) -> A = keepLeft(first, second)

public infix fun <A> ((ParseState<Char>) -> A).thenSkip(other: (ParseState<Char>) -> Any?): (ParseState<Char>) -> A = keepLeft(this, other)

public infix fun <A> ((ParseState<Char>) -> A).trailedBy(other: (ParseState<Char>) -> Any?): (ParseState<Char>) -> A = keepLeft(this, other)

/** [first] then [second], keeping the result of [second]. */
public fun <B> keepRight(first: (ParseState<Char>) -> Any?, second: (ParseState<Char>) -> B): (ParseState<Char>) -> B = { state ->
    state.parse(first)
    state.parse(second)
}

@JvmName("keepRightInfix")
public infix fun <B> ((ParseState<Char>) -> Any?).keepRight(other: (ParseState<Char>) -> B): (ParseState<Char>) -> B = keepRight(this, other)

public infix fun <B> ((ParseState<Char>) -> Any?).skipThen(other: (ParseState<Char>) -> B): (ParseState<Char>) -> B = keepRight(this, other)

/** [surround], [parser], [surround] again, keeping the result of [parser]. */
public fun <T> surroundedBy(parser: (ParseState<Char>) -> T, surround: (ParseState<Char>) -> Any?): (ParseState<Char>) -> T =
    keepLeft(keepRight(surround, parser), surround)

/** `(` [parser] `)`. */
public fun <T> parenthesized(parser: (ParseState<Char>) -> T): (ParseState<Char>) -> T = keepLeft(keepRight(char('('), parser), char(')'))

/** `[` [parser] `]`. */
public fun <T> bracketed(parser: (ParseState<Char>) -> T): (ParseState<Char>) -> T = keepLeft(keepRight(char('['), parser), char(']'))

/** Runs [parsers] in turn and joins the text of their non-null results. */
public fun concat(vararg parsers: (ParseState<Char>) -> Any?): (ParseState<Char>) -> String = { state ->
    parsers.mapNotNull { state.parse(it) }.joinToString("")
}

public fun ((ParseState<Char>) -> Any?).concat(other: (ParseState<Char>) -> Any?): (ParseState<Char>) -> String = concat(this, other)

/** [parser] repeated as long as it matches, possibly never; a failed attempt consumes nothing. */
@JvmName("zeroOrMoreOf")
public fun <T> zeroOrMore(parser: (ParseState<Char>) -> T): (ParseState<Char>) -> List<T> = { state ->
    val results = mutableListOf<T>()
    while (true) {
        try {
            val start = state.position
            val result = state.parse(transactional(parser))
            if (state.position == start) break
            results += result
        } catch (e: ParseException) {
            break
        }
    }
    results
}

@JvmName("oneOrMoreOf")
public fun <T> oneOrMore(parser: (ParseState<Char>) -> T): (ParseState<Char>) -> List<T> = cons(parser, zeroOrMore(parser))

/** Zero or more repetitions of [parser], their results' text joined. */
public fun many(parser: (ParseState<Char>) -> Any?): (ParseState<Char>) -> String = map(zeroOrMore(parser)) { it.joinToString("") }

public fun joinedZeroOrMore(parser: (ParseState<Char>) -> Any?): (ParseState<Char>) -> String = many(parser)

/** [head] followed by the list of [tail]. */
public fun <T> cons(head: (ParseState<Char>) -> T, tail: (ParseState<Char>) -> List<T>): (ParseState<Char>) -> List<T> = { state ->
    listOf(state.parse(head)) + state.parse(tail)
}

/**
 * One or more [element]s with [separator] between them. A separator that no element follows stays
 * consumed, so a trailing separator (e.g. whitespace after the last element) is accepted.
 */
public fun <T> sepBy1(element: (ParseState<Char>) -> T, separator: (ParseState<Char>) -> Any?): (ParseState<Char>) -> List<T> = { state ->
    val results = mutableListOf(state.parse(element))
    try {
        while (true) {
            state.parse(transactional(separator))
            results += state.parse(transactional(element))
        }
    } catch (e: ParseException) {
    }
    results
}

/** Like [sepBy1], but also matches no element at all. */
public fun <T> sepBy(element: (ParseState<Char>) -> T, separator: (ParseState<Char>) -> Any?): (ParseState<Char>) -> List<T> = { state ->
    state.parse(optional(sepBy1(element, separator))) ?: emptyList()
}

public fun <T> separatedBy(element: (ParseState<Char>) -> T, separator: (ParseState<Char>) -> Any?): (ParseState<Char>) -> List<T> =
    sepBy(element, separator)

/**
 * This parser, failing (consuming nothing) where [excluded] matches exactly the same text, e.g. an
 * identifier except the keyword `NOT` still accepts `NOTE`.
 */
public fun <T> ((ParseState<Char>) -> T).except(excluded: (ParseState<Char>) -> Any?): (ParseState<Char>) -> T = { state ->
    val start = state.position
    val result = state.parse(this)
    val end = state.position
    state.position = start
    val same = try {
        state.parse(excluded)
        state.position == end
    } catch (e: ParseException) {
        false
    }
    state.position = start
    if (same) state.fail("Unexpected reserved word")
    state.position = end
    result
}
