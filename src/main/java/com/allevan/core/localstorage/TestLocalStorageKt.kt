/*
 * Adds a test core module to LocalStorage2 and rebuilds it on every access.
 */
package com.allevan.core.localstorage

val LocalStorage2.core: TestLocalStorageModule
    get() = TestLocalStorageModule(this)
