/*
 * Extension factories on the Screen companion that pair a caller-supplied screen name with a fixed
 * ticketing metric identifier.
 */
package com.allevan.ticketing.metrics

import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.ScreenInfo

public fun Screen.Companion.showclixLoginMetric(name: String): ScreenInfo =
    ScreenInfo(name, "ticketing_showclix_login")

public fun Screen.Companion.ticketScanMetric(name: String): ScreenInfo =
    ScreenInfo(name, "ticketing_tickets_scan")
