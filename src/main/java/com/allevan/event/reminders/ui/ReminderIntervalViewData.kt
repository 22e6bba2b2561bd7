/*
 * Display model that pairs a reminder interval's minutes with its label text.
 */
package com.allevan.event.reminders.ui

data class ReminderIntervalViewData(
    val minutes: Int,
    val text: String,
)
