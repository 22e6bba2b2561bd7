package com.allevan.toolkit.di.resolver

import com.allevan.toolkit.di.container.Key

/**
 * Turns a null result into an exception naming the unresolved key.
 */
internal fun <T : Any> Pair<Key, T?>.unwrap(): T = second ?: throw ResolutionException(key = first)
