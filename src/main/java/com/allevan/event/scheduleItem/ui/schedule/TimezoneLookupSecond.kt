/*
 * Wraps a deferred dependency lookup as a zero-argument function that stores the resolver, an
 * optional qualifier and the arguments until it is called.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.core.timezone.TimezoneProvider
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap

// Resolves the timezone provider from the DI resolver when invoked.
class TimezoneLookupSecond(
    private val resolver: Resolver,
    private val qualifier: Any?,
    private val args: Array<Any?>
) : () -> Any? {

    /**
     * A null qualifier is passed straight to resolve, and args are spread into a fresh Params on
     * each invoke.
     */
    override fun invoke(): Any? {
        return resolver.resolve(TimezoneProvider::class, qualifier, Params(*args)).unwrap()
    }
}
