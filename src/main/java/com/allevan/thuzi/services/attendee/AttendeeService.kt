package com.allevan.thuzi.services.attendee

/**
 * ServicesAssembly binds this as a singleton built by AttendeeServiceFactory.
 */
public interface AttendeeService {
    public fun refresh()

    /** Same as [refresh]: what the survey changed is fetched again. */
    public fun clear(): Unit = refresh()
}
