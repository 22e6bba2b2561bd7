/*
 * Declares a store of favorite ids, readable as a snapshot or as a StateFlow, with add, remove and
 * membership checks.
 */
package com.allevan.interfacekit.favorites

import kotlinx.coroutines.flow.StateFlow

interface FavoritesRepository {

    val ids: Set<Long>

    val idsFlow: StateFlow<Set<Long>>

    fun contains(item: FavoriteItem): Boolean

    fun containsId(itemId: Long): Boolean

    fun add(item: FavoriteItem)

    fun remove(item: FavoriteItem)
}
