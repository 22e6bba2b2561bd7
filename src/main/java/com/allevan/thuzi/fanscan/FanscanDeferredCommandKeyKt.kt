/*
 * Adds a shared fanscanKey to DeferredCommandKey, built once on first access.
 */
package com.allevan.thuzi.fanscan

import com.allevan.core.deferredcommand.DeferredCommandKey

private val keyLazy = lazy { DeferredCommandKey("Thuzi.FanScan") }

val DeferredCommandKey.Companion.fanscanKey: DeferredCommandKey by keyLazy
