/*
 * Declares the metric event names and the screen builders of the interface kit. Each event getter
 * builds a new EventName from a fixed string on every read. The screen builders all go through
 * create, which uses the one string as both the screen's name and its class.
 */
package com.allevan.interfacekit.metrics

import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.labels.EventName

/** Events of the interface kit's widgets, filters and permission prompts. */
val EventName.Companion.adClick: EventName get() = EventName("InterfaceKit_ad_click")
val EventName.Companion.adView: EventName get() = EventName("InterfaceKit_ad_view")
val EventName.Companion.imageClick: EventName get() = EventName("InterfaceKit_image_click")
val EventName.Companion.imageWidgetTap: EventName get() = EventName("InterfaceKit_image_widget_tap")
/**
 * Unlike the other events here, this name has no InterfaceKit_ prefix.
 */
val EventName.Companion.filterOptionTapEvent: EventName get() = EventName("filter_option_tap")
val EventName.Companion.authorizationEventName: EventName get() = EventName("InterfaceKit_authorization_status")

/** The screen named [screen]; its class is the name too. */
fun Screen.Companion.create(screen: String): Screen = Screen(screen, screen)
/**
 * Each of these five builders only forwards to create, so they all give a Screen whose name and
 * class are the same string.
 */
fun Screen.Companion.createScreen(name: String): Screen = create(name)
fun Screen.Companion.createScreenInfo(name: String): Screen = create(name)
fun Screen.Companion.fromScreenName(name: String): Screen = create(name)
fun Screen.Companion.screen(screenName: String): Screen = create(screenName)
fun Screen.Companion.screenInfo(klass: String): Screen = create(klass)
