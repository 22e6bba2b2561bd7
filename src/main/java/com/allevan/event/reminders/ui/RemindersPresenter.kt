package com.allevan.event.reminders.ui

import androidx.fragment.app.Fragment
import com.allevan.interfacekit.navigation.route.RouteNavigator

/**
 * Reminders for the schedule screen: when an item joins My Schedule, the reminders screen's route
 * link [applyReminders] receives (if the screen configures one) opens, where the user chooses
 * when to be reminded.
 */
public class RemindersPresenter(private val routeNavigator: RouteNavigator) {

    public fun applyReminders(onTap: String?, fragment: Fragment) {
        onTap?.let { routeNavigator.resolveRouteLink(it, fragment) }
    }
}
