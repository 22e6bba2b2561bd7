package com.allevan.parsimonious

fun <E, T1, T2> (Parser<E>.() -> T1).andThen(transform: T1.() -> T2): Parser<E>.() -> T2 = {
    transform(this@andThen())
}

/**
 * Runs the parser only for its effect on the input, then drops its result and yields the fixed
 * value.
 */
fun <E, T1, T2> (Parser<E>.() -> T1).thenReturn(value: T2): Parser<E>.() -> T2 = {
    this@thenReturn()
    value
}
