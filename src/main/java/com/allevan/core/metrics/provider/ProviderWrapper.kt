/*
 * Wraps the Firebase provider as the provider of a ProviderSwitch.
 */
package com.allevan.core.metrics.provider

import com.allevan.core.services.manager.ProviderSwitch

internal class ProviderWrapper(firebaseProvider: FirebaseProvider) :
    ProviderSwitch<FirebaseProvider>(provider = firebaseProvider)
