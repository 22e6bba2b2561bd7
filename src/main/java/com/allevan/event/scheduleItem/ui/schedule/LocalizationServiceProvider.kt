/*
 * Defers resolution of a Localizer until the function is invoked, then queries the resolver with
 * the non-null qualifier and the stored args.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.core.localization.service.Localizer
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap

/**
 * Resolves a [Localizer] from [resolver].
 */
private class LocalizationServiceProvider(
    private val resolver: Resolver,
    private val qualifier: Any,
    private vararg val args: Any?
) : () -> Localizer {

    override fun invoke(): Localizer {
        // Nothing is cached, so every call resolves again.
        return unwrap(resolver.resolve(Localizer::class, qualifier, Params(*args)))
    }
}
