/*
 * Wraps a deferred dependency lookup as a zero-argument function: the resolver, qualifier and
 * arguments are stored at construction and are not touched until the function is invoked.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.event.reminders.ui.RemindersPresenter
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap

// Resolves the reminders presenter from the DI resolver when invoked.
class ReminderLookup(
    private val resolver: Resolver,
    private val qualifier: Any?,
    private val args: Array<Any?>
) : () -> Any? {

    override fun invoke(): Any? {
        // Each invoke builds Params from a spread copy of args and issues a separate resolve call,
        // returning the unwrapped result as an untyped value.
        return resolver.resolve(RemindersPresenter::class, qualifier, Params(*args)).unwrap()
    }
}
