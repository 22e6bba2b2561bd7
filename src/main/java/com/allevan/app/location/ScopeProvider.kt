/*
 * Lazy initializer for the receiver's coroutine scope: it resolves the CoroutineScope bound under
 * the "singleThreadScope" key in the app-wide container and casts the unwrapped result.
 */
package com.allevan.app.location

import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import kotlinx.coroutines.CoroutineScope

/**
 * Granular provider for [GeofenceBroadcastReceiver], specifically for geo-fencing purposes.
 */
internal object ScopeProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        val app = AppHolder.app
        return Resolvers.unwrap(app.resolve(CoroutineScope::class, "singleThreadScope", Params())) as CoroutineScope
    }
}
