package com.allevan.toolkit.appinstance

import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.logging.Logger
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale

/**
 * An instance of an application that provides access to core components such as logging, localization,
 * time functions, and dependency injection. This is typically initialized during application startup
 * and accessed throughout the application's lifecycle.
 *
 * ## Core Components
 *
 * - **Logging**: Provides access to a [Logger] instance configured at startup
 * - **Time Management**: Provides current date and time through [nowProvider] and time zone information through [zoneId]
 * - **Localization**: Manages locale preferences and configurations
 * - **Dependency Injection**: Serves as a [Resolver] for obtaining dependencies
 *
 * ## Usage
 *
 * This app instance is typically created during application startup and made available
 * through a singleton or dependency injection container. It should be the central
 * point for accessing application-wide services and configurations.
 */
public interface AppInstance : Resolver {
    /**
     * Provides access to the application's [Logger] instance.
     * This is configured during app initialization and used throughout the application for logging purposes.
     */
    public val logger: Logger

    /**
     * Provider for obtaining the current date and time in the system's configured time zone.
     */
    public val nowProvider: () -> ZonedDateTime

    /**
     * The system's default time zone ID.
     */
    public val zoneId: ZoneId

    /**
     * Gets the currently active locale.
     */
    public val locale: Locale

    /**
     * Updates the application's locales configuration.
     *
     * This method allows you to change the application's locale dynamically at runtime.
     * The list of locales represents the preferred order of languages for the application.
     *
     * @param locales The ordered list of [Locale] objects to be set as the application's preferred locales
     * @param fallback The locale to use as a fallback if none of the provided locales are available
     */
    public fun updateLocales(locales: List<Locale>?, fallback: Locale?)

    /**
     * Refreshes the locales configuration based on the device's current locale settings.
     */
    public fun refreshLocales()

    /** Same as [logger]. */
    public val log: Logger get() = logger

    /** Same as [logger]. */
    public fun logger(): Logger = logger

    /** Same as [refreshLocales], called when the device configuration changes. */
    public fun configurationChanged(): Unit = refreshLocales()
}
