/*
 * Exception thrown when registration is requested for an already registered user.
 */
package com.allevan.thuzi.registration.initializer

internal class RegistrationAlreadyRegisteredException : Exception("User is already registered")
