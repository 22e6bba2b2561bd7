/*
 * Extension that builds a new store node bound to this module on every call.
 */
package com.allevan.core.deferredcommand

import com.allevan.core.localstorage.LocalStorageModule

fun LocalStorageModule.deferredCommand(): DeferredCommandStore = DeferredCommandStore(this)
