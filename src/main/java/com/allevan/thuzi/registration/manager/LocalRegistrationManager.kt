/*
 * Stores a registration's token, expiry, attendee id, QR code and first name in the Thuzi storage
 * derived from the project storage, and wipes them on clear. Each method looks up that storage
 * afresh through BadgeLocalStorage, so both act on the same store without keeping it in a field.
 */
package com.allevan.thuzi.registration.manager

import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.rootview.LayoutProvider
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.thuzi.localstorage.ThuziState
import com.allevan.thuzi.registration.model.RegistrationData

class LocalRegistrationManager(
    private val localStorage: UrlParameterSubstitutor,
    private val rootLayoutManager: LayoutProvider,
) : RegistrationManager {

    override fun saveRegistration(registration: RegistrationData) {
        localStorage.let {
            BadgeLocalStorage.getThuziStorage(it.projectStorage)
        }.also { storage ->
            storage.tokenExpiry.set(registration.data.tokenExpiry)
            storage.jwtToken.set(registration.data.jwt)
            storage.attendeeId.set(registration.data.attendeeId)
            storage.qrCode.set(registration.data.qrCode)
            // The safe call writes a null first name when the registration carries no attendee,
            // the same value clear writes.
            storage.firstName.set(registration.data.attendee?.firstName)
        }
    }

    override fun clear() {
        localStorage.let {
            BadgeLocalStorage.getThuziStorage(it.projectStorage)
        }.also { storage ->
            storage.tokenExpiry.set(null)
            storage.jwtToken.set(null)
            storage.attendeeId.set(null)
            storage.qrCode.set(null)
            storage.firstName.set(null)
            // saveRegistration leaves badges and state untouched; in this class only clear resets
            // them, to an empty list and a default ThuziState.
            storage.badges.set(listOf())
            storage.state.set(ThuziState())
        }
    }
}
