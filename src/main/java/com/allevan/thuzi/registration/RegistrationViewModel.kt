/*
 * Holds the registration flow: it saves a registration, publishes the resulting state as a
 * remote-state entry, then refreshes attendee data. The published state is rebuilt from local
 * storage on each call, so `dispatchState` can also be called alone to re-send the current state.
 */
package com.allevan.thuzi.registration

import androidx.lifecycle.ViewModel
import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.core.remotestate.RemoteStateEntry
import com.allevan.core.remotestate.dispatchEntry
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.thuzi.localstorage.ThuziState
import com.allevan.thuzi.registration.manager.ThuziRegistrationManager
import com.allevan.thuzi.registration.model.RegistrationData
import com.allevan.thuzi.services.attendee.AttendeeService
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.Json

class RegistrationViewModel(
    private val remoteStateDispatcher: RemoteStateDispatcher,
    private val registrationManager: ThuziRegistrationManager,
    private val localStorage: LocalStorage,
    private val attendeeService: AttendeeService
) : ViewModel() {

    fun register(registration: RegistrationData) {
        // Saving comes first because `dispatchState` reads the stored registration entry to decide
        // the flag it passes.
        registrationManager.saveRegistration(registration)
        dispatchState()
        // The refresh runs after the new state has been dispatched.
        attendeeService.refresh()
    }

    fun dispatchState() {
        val storage = BadgeLocalStorage.of(localStorage.projectStorage)
        // The cached state is the base for what is published; only the registered flag is
        // recomputed here.
        val currentState: ThuziState = storage.cache.requireValue()

        // Registered while the registration entry is stored.
        val dispatchedState = currentState.dispatched(!storage.registrationEntry().value().isNullOrBlank())
        // `Json` is resolved from the app-wide container on each call instead of being injected
        // through the constructor.
        val json: Json = unwrap(AppHolder.app.resolve(Json::class, Unit, Params()))
        // The entry is published under the "thuzi" name in the project domain.
        remoteStateDispatcher.dispatchEntry(
            "thuzi",
            json.encodeToJsonElement(dispatchedState),
            RemoteStateEntry.Domain.PROJECT,
            false
        )
    }
}
