package com.allevan.core.services.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * An implementation of a [ServiceManager].
 *
 * @param switches the list of [Switch] to manage.
 * @param configurationHolder the [ConfigurationHolder] containing the services configuration.
 * @param scope the [CoroutineScope] to use to collect the changes from [configurationHolder].
 */
internal class ConcreteServiceManager(
    switches: List<Switch>,
    configurationHolder: ConfigurationHolder,
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
) : ServiceManager {
    /**
     * Serializes enable() calls with configuration changes, so appliedSwitches is never read
     * halfway through an update.
     */
    private val mutex = Mutex()

    /**
     * The switches managed by this service, by aspect.
     */
    private val switchesByAspect = switches.associateBy(Switch::aspect)

    /**
     * The switches that are currently applied.
     */
    private var appliedSwitches = emptyMap<Aspect, Switch>()

    init {
        scope.launch {
            mutex.withLock {
                // Disable all the services while we wait for the configuration.
                switches.forEach { switch ->
                    switch.setEnabled(false)
                }
            }

            // Null configurations are skipped, so services stay disabled until a real
            // configuration arrives.
            configurationHolder.configuration.filterNotNull().collect(::applyConfiguration)
        }
    }

    /**
     * Enables or disables the given aspects.
     *
     * @param aspects the [Aspect] to enable/disable.
     * @param enabled if the aspect has to be enabled or disabled.
     */
    override fun enable(
        aspects: Set<Aspect>,
        enabled: Boolean,
    ) {
        // Blocks the calling thread until the lock is free. Aspects not in the current
        // configuration are ignored.
        runBlocking {
            mutex.withLock {
                aspects.forEach { aspect ->
                    appliedSwitches[aspect]?.setEnabled(enabled)
                }
            }
        }
    }

    /**
     * Applies a configuration.
     *
     * The implementation will check all the available services registered and will enable/disable
     * or start/stop the services that are being managed.
     *
     * @param config the [ServicesConfiguration].
     */
    suspend fun applyConfiguration(config: ServicesConfiguration) {
        mutex.withLock {
            val newSwitches = HashMap<Aspect, Switch>()
            val enabledAspects = config.enabledAndroidServices.mapKeys { (name, _) -> Aspect(name) }

            switchesByAspect.forEach { (aspect, switch) ->
                val enabled = if (enabledAspects.containsKey(aspect)) {
                    newSwitches[aspect] = switch

                    // startAtLaunch only decides the state of aspects newly added by this
                    // configuration.
                    val isAtStart = enabledAspects[aspect]?.startAtLaunch ?: false

                    // An aspect kept from the previous configuration is not touched, so any state
                    // set through enable() survives.
                    if (appliedSwitches.containsKey(aspect)) {
                        // Service already active. No additional action is required.
                        return@forEach
                    }

                    isAtStart
                } else {
                    // Services missing from the configuration are always disabled, even if they
                    // are already off.
                    false
                }

                switch.setEnabled(enabled)
            }

            appliedSwitches = newSwitches
        }
    }
}
