package com.allevan.parsimonious

/**
 * Input of the parsers: a sequence of elements and the position the parsers have reached. A parser
 * is a function value `(ParseState<E>) -> T` that advances [position] or throws [ParseException].
 */
public class ParseState<E>(private val input: List<E>) {
    public var position: Int = 0
        internal set

    internal val atEnd: Boolean get() = position >= input.size

    internal fun peek(offset: Int = 0): E? = input.getOrNull(position + offset)

    internal fun advance(count: Int = 1) {
        position += count
    }

    internal fun fail(message: String): Nothing = throw ParseException("$message at position $position")

    public fun <T> parse(parser: (ParseState<E>) -> T): T = parser(this)

    /**
     * Runs [block]; when it throws, the position goes back to where it was and the exception is
     * rethrown.
     */
    public fun <T> transact(block: ParseState<E>.() -> T): T {
        val start = position
        try {
            return block()
        } catch (e: Throwable) {
            position = start
            throw e
        }
    }

    /**
     * Tries [parser] at each position from here to the end and returns the results of all matches;
     * scanning resumes after a match, or one element further where nothing matched.
     */
    public fun <T> findAll(parser: (ParseState<E>) -> T): List<T> {
        val results = mutableListOf<T>()
        while (!atEnd) {
            val start = position
            try {
                results += transact(parser)
            } catch (e: ParseException) {
            }
            if (position == start) advance()
        }
        return results
    }

    public companion object {
        public fun of(input: String): ParseState<Char> = ParseState(object : AbstractList<Char>() {
            override val size: Int get() = input.length
            override fun get(index: Int): Char = input[index]
        })

        public fun from(input: String): ParseState<Char> = of(input)
    }
}

public typealias Context<E> = ParseState<E>
public typealias ParserState<E> = ParseState<E>
public typealias Parser<E> = ParseState<E>
public typealias ParserInput<E> = ParseState<E>

/** Thrown by a parser that does not match the input. */
public open class ParseException(message: String) : Exception(message)

public typealias ParseFailure = ParseException

/** Matches exactly [text]; consumes nothing when it does not match. */
public fun literal(text: String): (ParseState<Char>) -> String = { state ->
    text.forEachIndexed { i, c ->
        if (state.peek(i) != c) state.fail("Expected \"$text\"")
    }
    state.advance(text.length)
    text
}

/** Matches one character satisfying [predicate]. */
public fun satisfy(predicate: (Char) -> Boolean): (ParseState<Char>) -> Char = { state ->
    val c = state.peek()
    if (c == null || !predicate(c)) state.fail(if (c == null) "Unexpected end of input" else "Unexpected '$c'")
    state.advance()
    c
}

public fun characterMatching(predicate: (Char) -> Boolean): (ParseState<Char>) -> Char = satisfy(predicate)

public fun charWhere(predicate: (Char) -> Boolean): (ParseState<Char>) -> Char = satisfy(predicate)

/** Matches the character [c]. */
public fun char(c: Char): (ParseState<Char>) -> Char = satisfy { it == c }

public fun character(c: Char): (ParseState<Char>) -> Char = char(c)

public fun literalChar(c: Char): (ParseState<Char>) -> Char = char(c)

/** A predicate true when any of [predicates] is. */
public fun anyOf(vararg predicates: (Char) -> Boolean): (Char) -> Boolean = { c -> predicates.any { it(c) } }

/** The run of characters satisfying [predicate], possibly empty. */
public fun zeroOrMore(predicate: (Char) -> Boolean): (ParseState<Char>) -> String = { state ->
    val text = StringBuilder()
    while (true) {
        val c = state.peek()
        if (c == null || !predicate(c)) break
        text.append(c)
        state.advance()
    }
    text.toString()
}

/** The run of characters satisfying [predicate]; fails when it is empty. */
public fun oneOrMore(predicate: (Char) -> Boolean): (ParseState<Char>) -> String = { state ->
    state.parse(zeroOrMore(predicate)).ifEmpty { state.fail("Unexpected '${state.peek() ?: "end of input"}'") }
}

public fun takeWhile(predicate: (Char) -> Boolean): (ParseState<Char>) -> String = zeroOrMore(predicate)

public fun charsWhile(predicate: (Char) -> Boolean): (ParseState<Char>) -> String = zeroOrMore(predicate)

public fun takeWhile1(predicate: (Char) -> Boolean): (ParseState<Char>) -> String = oneOrMore(predicate)

public fun joinedOneOrMore(predicate: (Char) -> Boolean): (ParseState<Char>) -> String = oneOrMore(predicate)

/** Succeeds only at the end of the input. */
public fun endOfInput(): (ParseState<Char>) -> Unit = { state ->
    if (!state.atEnd) state.fail("Expected end of input")
}
