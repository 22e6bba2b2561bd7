package com.allevan.ticketing.providers.showclix

import com.allevan.core.localstorage.LocalStorage2

/**
 * Converts a [LocalStorage2] instance to a [ShowclixStorage].
 *
 * @return A [ShowclixStorage] instance that wraps this [LocalStorage2].
 */
fun LocalStorage2.showclix(): ShowclixStorage = ShowclixStorage(this)
