/*
 * Gives each User a new UserLocalStorage wrapping it on every access.
 */
package com.allevan.core.localstorage

val User.user: UserLocalStorage get() = UserLocalStorage(this)
