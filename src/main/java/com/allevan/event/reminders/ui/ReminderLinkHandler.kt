package com.allevan.event.reminders.ui

import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.route.Route

/** The route a reminder opens: the route link [route] receives, for the schedule item. */
public class ReminderLinkHandler(private val linkResolver: LinkResolver) {

    /** Null when the content has no such link. */
    public fun route(link: String, scheduleItemId: Long): Route? =
        runCatching { linkResolver.resolveRoute(link, mapOf("scheduleItemId" to scheduleItemId.toString())) }.getOrNull()
}
