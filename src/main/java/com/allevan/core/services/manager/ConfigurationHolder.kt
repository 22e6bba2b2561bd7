package com.allevan.core.services.manager

import kotlinx.coroutines.flow.Flow

/**
 * Holds the services configuration of the current content; null while none is known.
 */
public class ConfigurationHolder(val configuration: Flow<ServicesConfiguration?>)
