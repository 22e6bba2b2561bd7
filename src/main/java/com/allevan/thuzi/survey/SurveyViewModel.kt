/*
 * View model that sets a badge cookie through CookieManager for a given URL and clears attendee
 * data through AttendeeService.
 */
package com.allevan.thuzi.survey

import android.webkit.CookieManager
import android.webkit.ValueCallback
import androidx.lifecycle.ViewModel
import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.thuzi.services.attendee.AttendeeService

internal class SurveyViewModel(
    localStorage: LocalStorage,
    val attendeeService: AttendeeService
) : ViewModel() {
    /**
     * Computed once at construction, so later badge changes are not picked up; Secure restricts
     * the cookie to HTTPS.
     */
    val cookieHeader = "mobile=${BadgeLocalStorage.forStorage(localStorage.strings).badge.value}; path=/; Secure;"

    fun setCookie2(url: String, callback: ValueCallback<Boolean>) {
        CookieManager.getInstance().setCookie(url, cookieHeader,  callback)
    }

    fun clearAttendee() {
        attendeeService.clear()
    }
}
