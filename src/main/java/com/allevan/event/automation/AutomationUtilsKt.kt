package com.allevan.event.automation

import com.allevan.event.recipe.EventConfiguration
import kotlinx.coroutines.Job

suspend fun AutomationManager.queueFeatureAutomation(
    eventFeatureInfo: EventConfiguration.EventFeatureInfo?,
    key: Automation.Key,
): Job? {
    // Returns null when the info is null, the key is not listed, or resolution fails.
    return eventFeatureInfo?.automations
        ?.map { it.key }
        ?.takeIf { it.contains(key) }
        ?.let { resolveAutomation(key) }
        ?.let { queue(it) }
}
