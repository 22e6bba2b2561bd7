/*
 * Names three storage providers, each carrying its lowercase string key.
 */
package com.allevan.core.localstorage

enum class LocalStorageProvider(val key: String) {

    THUZI("thuzi"),

    TICKETMASTER("ticketmaster"),

    SHOWCLIX("showclix"),

}
