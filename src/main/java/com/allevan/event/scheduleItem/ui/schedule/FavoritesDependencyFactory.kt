/*
 * Resolves a FavoritesRepository through the resolver only when invoked. The qualifier here may be
 * null.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap

/**
 * Resolves a [FavoritesRepository] from [resolver].
 */
private class FavoritesDependencyFactory(
    private val resolver: Resolver,
    private val qualifier: Any?,
    private vararg val args: Any?
) : () -> FavoritesRepository {

    override fun invoke(): FavoritesRepository {
        // Every call runs the lookup again and spreads the stored args into Params before
        // unwrapping the result.
        return unwrap(resolver.resolve(FavoritesRepository::class, qualifier, Params(*args)))
    }
}
