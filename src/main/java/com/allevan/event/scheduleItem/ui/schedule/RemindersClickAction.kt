/*
 * Toolbar click action that binds the fragment's reminders component to the schedule's reminders
 * onTap value, which may be null.
 */
package com.allevan.event.scheduleItem.ui.schedule

class RemindersClickAction(
    private val fragment: ScheduleListFragment
) : () -> Unit {

    fun applyReminders() {
        fragment.reminders.bind(
            fragment.scheduleData.reminders?.onTap,
            fragment
        )
    }

    override fun invoke() {
        applyReminders()
    }
}
