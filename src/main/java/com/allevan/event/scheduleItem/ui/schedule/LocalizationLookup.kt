/*
 * Wraps a deferred dependency lookup as a zero-argument function: the resolver, qualifier and
 * arguments are captured at construction and are used only when the function is called.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.core.localization.service.Localizer
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap

// Resolves the localizer from the DI resolver when invoked.
class LocalizationLookup(
    private val resolver: Resolver,
    private val qualifier: Any?,
    private val args: Array<Any?>
) : () -> Any? {

    override fun invoke(): Any? {
        // Each call spreads the stored args into a new Params, makes its own resolve request and
        // passes the result through unwrap.
        return resolver.resolve(Localizer::class, qualifier, Params(*args)).unwrap()
    }
}
