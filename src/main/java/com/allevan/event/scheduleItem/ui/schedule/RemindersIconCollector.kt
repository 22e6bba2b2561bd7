/*
 * Places the given reminders icon as the toolbar's right action, so that a tap runs
 * RemindersClickAction for this fragment.
 */
package com.allevan.event.scheduleItem.ui.schedule

import android.graphics.drawable.Drawable
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar

internal object RemindersIconCollector {

    internal suspend fun ScheduleListFragment.collect(icon: Drawable) {
        binding.scheduleListToolbar.setRightAction(
            null,
            icon,
            0,
            KibaToolbar.Position.RIGHT,
            action = RemindersClickAction(this)
        )
    }
}
