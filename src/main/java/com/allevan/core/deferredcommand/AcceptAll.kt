/*
 * A key predicate that accepts every key, used to end a filter chain.
 */
package com.allevan.core.deferredcommand

import com.allevan.toolkit.di.container.Key

internal val AcceptAll: (Key) -> Boolean = { _: Key -> true }
