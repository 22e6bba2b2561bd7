package com.allevan.thuzi.registration.manager

/** Same as [RegistrationManager]. */
public typealias ThuziRegistrationManager = RegistrationManager
