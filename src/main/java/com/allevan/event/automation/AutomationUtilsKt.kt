/*
 * Helpers that queue an automation only when an event feature lists its key, and that register
 * automation builders with the dependency binder so the manager can resolve them by key.
 */
package com.allevan.event.automation

import com.allevan.event.recipe.EventConfiguration
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolver
import kotlinx.coroutines.Job

suspend fun AutomationManager.queueFeatureAutomation(
    eventFeatureInfo: EventConfiguration.EventFeatureInfo?,
    key: Automation.Key,
): Job? {
    // Keys compare as data classes, so both name and version must match a listed key. Returns null
    // and queues nothing when there is no feature info or automation list, when the key is not
    // listed, or when resolution yields no automation.
    return eventFeatureInfo?.automations
        ?.map { it.key }
        ?.takeIf { it.contains(key) }
        ?.let { resolveAutomation(key) }
        ?.let { queue(it) }
}

/** Same as [AutomationManager.queueFeatureAutomation], with the manager as an argument. */
@JvmName("queueFeatureAutomationWith")
suspend fun queueFeatureAutomation(
    automationManager: AutomationManager,
    featureInfo: EventConfiguration.EventFeatureInfo?,
    automationKey: Automation.Key,
): Job? = automationManager.queueFeatureAutomation(featureInfo, automationKey)

/** Binds the automation [creator] builds under [key], where [AutomationManager] resolves it. */
fun Binder.bindAutomation(key: Automation.Key, creator: Resolver.(Params) -> Automation) {
    bind(Automation::class, Lifetime.PROVIDER, key, creator)
}
