package com.allevan.toolkit.appinstance

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.assembly.CoreAssembly
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Container
import com.allevan.toolkit.di.container.Key
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.locale.toLocaleList
import com.allevan.toolkit.locale.toLocales
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.multilogging.LogSink
import com.allevan.toolkit.logging.multilogging.MultiLogger
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import kotlin.reflect.KClass

/**
 * DefaultAppInstance is an implementation of the [AppInstance] interface.
 * It provides the basic features such as logging, internationalization, date and time functions, and more.
 */
internal class DefaultAppInstance private constructor(
    override val logger: Logger,
    private val container: Container,
    applicationContext: Context?,
) : AppInstance, Resolver {
    /**
     * The lambda reads zoneId only when called, so declaring it before zoneId is fine as long as
     * it isn't invoked during construction.
     */
    override val nowProvider: () -> ZonedDateTime = { ZonedDateTime.now(zoneId) }
    override val zoneId: ZoneId = ZoneId.systemDefault()

    /**
     * Null when there is no context; locale then falls back to Locale.getDefault() and
     * applyLocales changes nothing.
     */
    private val configuration: Configuration? = applicationContext?.resources?.configuration
    private var deviceLocales: List<Locale>? = configuration?.locales?.toLocales()
    var overrideLocale: Locale? = null
    var requestedLocales: List<Locale>? = null
    var fallbackLocale: Locale? = null

    override fun findKeys(predicate: (Key) -> Boolean): List<Key> = container.findKeys(predicate)

    override fun updateLocales(
        locales: List<Locale>?,
        fallback: Locale?,
    ) {
        requestedLocales = locales
        fallbackLocale = fallback
        applyLocales()
    }

    override fun refreshLocales() {
        deviceLocales = configuration?.let { Resources.getSystem().configuration.locales.toLocales() }
        applyLocales()
    }

    private fun applyLocales() {
        // Works on a copy so deviceLocales itself is never changed.
        val locales = deviceLocales?.toMutableList() ?: mutableListOf()

        // Final order is override, then the requested match or fallback, then the device locales.
        // Example: device [fr-FR, en-US], requested [en], override it gives [it, en-US, fr-FR,
        // en-US].
        requestedLocales?.let {
            // First device locale whose language is among the requested ones, else the fallback
            val match = deviceLocales?.firstOrNull { locale -> it.any { item -> item.language == locale.language } }
                ?: fallbackLocale
            // No match and no fallback means nothing is prepended.
            match?.let { locale ->
                locales.add(0, locale)
            }
        }

        overrideLocale?.let { locales.add(0, it) }

        // Writes into the shared Configuration object, which the locale getter reads back.
        configuration?.setLocales(locales.toList().toLocaleList())
    }

    override val locale: Locale
        get() = configuration?.locales?.toLocales()?.firstOrNull() ?: Locale.getDefault()

    override fun <T> resolve(
        createdType: KClass<out T & Any>,
        tag: Any,
        params: Params,
    ): Pair<Key, T?> = container.resolve(createdType, tag, params)

    internal fun assembleContainer() {
        container.assemble()
    }

    companion object {
        /**
         * Creates and configures a new [AppInstance] with the specified assemblies and logging configurations.
         *
         * This companion object method provides a factory method to create a fully configured application instance
         * with a dependency injection container and logging setup.
         *
         * @param assemblies List of [Assembly] instances that define the application's dependencies and behaviors
         * @param loggingConfigurations List of [LogSink] instances that define where log messages should be sent
         * @param applicationContext Android application context for resolving system resources
         * @return A configured [DefaultAppInstance] instance ready for use
         */
        public fun create(
            assemblies: List<Assembly>,
            loggingConfigurations: List<LogSink>,
            applicationContext: Context?,
        ): DefaultAppInstance {
            val multiLogger =
                MultiLogger().apply {
                    loggingConfigurations.forEach {
                        addSinks(it)
                    }
                }

            val container =
                Container().apply {
                    install(CoreAssembly(applicationContext))
                    install(*assemblies.toTypedArray())
                }

            return DefaultAppInstance(multiLogger, container, applicationContext)
        }
    }
}
