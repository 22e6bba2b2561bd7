/*
 * Wraps a Long id as a new FavoriteItem on each read.
 */
package com.allevan.interfacekit.favorites

val Long.favoriteItem: FavoriteItem
    get() = object : FavoriteItem {
        override val itemId = this@favoriteItem
    }
