/*
 * Wraps a deferred dependency lookup as a zero-argument function, storing the resolver, a required
 * qualifier and the arguments until it is called.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.core.timezone.TimezoneProvider
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap

// Resolves the timezone provider from the DI resolver when invoked.
class TimezoneLookup(
    private val resolver: Resolver,
    private val qualifier: Any,
    private val args: Array<Any?>
) : () -> Any? {

    /**
     * The qualifier is non-nullable here, so every resolve from this class carries a qualifier,
     * whereas TimezoneLookupSecond also accepts null.
     */
    override fun invoke(): Any? {
        return resolver.resolve(TimezoneProvider::class, qualifier, Params(*args)).unwrap()
    }
}
