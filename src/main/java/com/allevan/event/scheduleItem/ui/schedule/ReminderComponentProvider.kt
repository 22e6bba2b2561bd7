/*
 * Resolves a RemindersPresenter from the resolver on every invocation, passing the stored
 * qualifier and the values as parameters, so no instance is cached here.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.event.reminders.ui.RemindersPresenter
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap

class ReminderComponentProvider(
    private val resolver: Resolver,
    private val qualifier: Any,
    private val values: Array<Any?>
) : (() -> RemindersPresenter) {

    override fun invoke(): RemindersPresenter {
        // The values array is spread into Params, and the resolution result is then unwrapped into
        // the presenter.
        return resolver.resolve(RemindersPresenter::class, qualifier, Params(*values)).unwrap()
    }
}
