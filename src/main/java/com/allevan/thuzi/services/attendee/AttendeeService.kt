package com.allevan.thuzi.services.attendee

/**
 * ServicesAssembly binds this as a singleton built by AttendeeServiceFactory.
 */
public interface AttendeeService {
    public fun refresh()
}
