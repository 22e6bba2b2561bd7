/*
 * Adds a core module to any LocalStorage and builds a new LocalStorageModule on each access.
 */
package com.allevan.core.localstorage

val LocalStorage.core: LocalStorageModule
    get() = LocalStorageModule(this)
