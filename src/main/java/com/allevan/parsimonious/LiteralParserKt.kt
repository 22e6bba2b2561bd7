package com.allevan.parsimonious

fun literal(s: String): Parser<Char>.() -> String {
    val parsers: List<Parser<Char>.() -> Char> = s.toList().map { CharParser.of(it) }

    // An empty string leaves nothing to reduce, so reduce throws instead of returning a parser.
    return parsers.reduce { left, right ->
        left.then(right)
    }.build()
}
