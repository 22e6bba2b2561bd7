/*
 * Declares an empty core storage node under a LocalStorage2 parent.
 */
package com.allevan.core.localstorage

class TestLocalStorageModule(parent: LocalStorage2): LocalStorageNode("core", parent)
