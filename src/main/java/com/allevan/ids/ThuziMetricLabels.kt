/*
 * Defines metric event names as lazily built EventName values. Public extension properties on
 * EventName's companion return those cached values, so repeated reads give the same instance.
 */
package com.allevan.ids

import com.allevan.core.metrics.labels.EventName

private val checkInSuccessLabel by lazy { EventName("fan_scan/checkin_success") }
private val checkInFailureLabel by lazy { EventName("fan_scan/checkin_failure") }
private val registrationLabel by lazy { EventName("thuzi_registration") }

val EventName.Companion.fanScanCheckInSuccess get() = checkInSuccessLabel
val EventName.Companion.fanScanCheckInFailure get() = checkInFailureLabel

val EventName.Companion.thuziRegistration get() = registrationLabel

private val deeplinkLabel by lazy { EventName("deeplink") }
