package com.allevan.toolkit

import com.allevan.toolkit.appinstance.AppInstance

/**
 * Global reference to the [AppInstance].
 * It provides a global point of access to the [AppInstance] throughout the application.
 *
 * This is set by [AppBootstrap.initialize] before the container is assembled.
 */
public lateinit var App: AppInstance
