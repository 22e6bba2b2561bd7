/*
 * Reads the intervals and the stored choice from their sources on each access instead of caching
 * them. It passes a choice to the ReminderSelectionListener only after notification permission is
 * granted.
 */
package com.allevan.event.reminders.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.permissions.notification.service.NotificationPermissionService
import com.allevan.event.common.toEventStorage
import com.allevan.event.recipe.EventConfigurationHolder
import com.allevan.event.reminders.ReminderSelectionListener
import com.allevan.event.reminders.ui.ReminderIntervalViewData
import com.allevan.toolkit.di.resolver.Factory

/** The reminders screen: the intervals the content offers, the chosen one, and choosing. */
public class RemindersViewModel(
    private val eventConfigurationHolder: EventConfigurationHolder,
    private val localStorage: Factory<UrlParameterSubstitutor>,
    private val listener: ReminderSelectionListener,
    private val notificationPermissionService: NotificationPermissionService,
) : ViewModel() {

    /**
     * A null configuration or reminders gives an empty list. Each minute value becomes an option
     * with its label, e.g. 15 → "15 min".
     */
    public val intervals: List<ReminderIntervalViewData>
        get() = eventConfigurationHolder.configuration.value?.reminders?.intervals.orEmpty().map { ReminderIntervalViewData(it, "$it min") }

    /**
     * The storage is resolved on every read, so the value belongs to the project in use at that
     * moment.
     */
    public val selectedMinutes: Int? get() = localStorage.resolve().storage.toEventStorage().reminderMinutes.value

    /** Asks for notification permission from [activity]; once granted, [minutes] is chosen. */
    public suspend fun select(minutes: Int, activity: FragmentActivity) {
        // If permission is refused, the choice is dropped: nothing is stored and the reminders
        // stay as they were.
        if (notificationPermissionService.requestPermission(activity)) listener.onIntervalSelected(minutes)
    }
}
