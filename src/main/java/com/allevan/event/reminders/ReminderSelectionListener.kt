/*
 * Callback contract for reporting a chosen reminder interval in minutes, or a cancellation.
 */
package com.allevan.event.reminders

interface ReminderSelectionListener {
    fun onIntervalSelected(minutes: Int)
    fun onCancel()
}
