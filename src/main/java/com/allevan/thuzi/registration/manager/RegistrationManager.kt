/*
 * Contract for persisting a registration and for erasing stored registration data.
 */
package com.allevan.thuzi.registration.manager

import com.allevan.thuzi.registration.model.RegistrationData

interface RegistrationManager {
    fun saveRegistration(registration: RegistrationData)
    fun clear()
}
