/*
 * Registers the services module with the container by binding AttendeeService to
 * AttendeeServiceFactory.
 */
package com.allevan.thuzi.services

import com.allevan.thuzi.services.attendee.AttendeeService
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime

public class ServicesAssembly : Assembly {
    override fun register(registrar: Binder) {
        // Uses SINGLETON lifetime, and the factory supplies the instance.
        registrar.bind(AttendeeService::class, Lifetime.SINGLETON, Unit, AttendeeServiceFactory)
    }
}
