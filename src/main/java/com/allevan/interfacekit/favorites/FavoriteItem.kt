package com.allevan.interfacekit.favorites

/**
 * Represents an item in a [FavoritesRepository].
 */
interface FavoriteItem {

    /**
     * Id of the item.
     */
    val itemId: Long
}
