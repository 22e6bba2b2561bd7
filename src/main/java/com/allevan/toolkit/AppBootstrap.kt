package com.allevan.toolkit

import android.content.Context
import com.allevan.toolkit.appinstance.DefaultAppInstance
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.logging.multilogging.LogSink

/**
 * Bootstraps the application's dependency injection assembly.
 */
public object AppBootstrap {
    /**
     * Initializes the application by assembling the dependency injection container.
     *
     * @param assemblies A list of [Assembly] objects that define the dependencies to be bound.
     * @param loggingConfigurations A list of [LogSink] objects that define the logging configurations for the application.
     * @param context The application context. This is used to provide access to application resources and services.
     */
    public fun initialize(
        assemblies: List<Assembly>,
        loggingConfigurations: List<LogSink>,
        context: Context?,
    ) {
        val app = DefaultAppInstance.create(assemblies, loggingConfigurations, context)

        // Set before assembling, because the Logger and FileStorage factories in CoreAssembly read
        // App.logger, and reading the lateinit App before this assignment throws.
        App = app

        app.assembleContainer()
    }

}
