/*
 * Selector that ignores the scope and the initial value and returns the loaded value unchanged.
 */
package com.allevan.core.deferredcommand

import com.allevan.core.localstorage.StorageScope

val ReplaceValue = { _: StorageScope, _: Any?, value: Any? ->
    value
}
