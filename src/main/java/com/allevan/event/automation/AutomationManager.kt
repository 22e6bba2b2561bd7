package com.allevan.event.automation

import kotlinx.coroutines.Job

/**
 * AutomationManager is responsible for queuing automations for execution
 */
interface AutomationManager {

    /**
     * Resolves an Automation object for a provided Automation.Key
     *
     * @param key Automation.Key to resolve
     * @return an Automation object as long as the Automation.Key is registered with the dependency injection framework
     */
    fun resolveAutomation(key: Automation.Key): Automation?

    /**
     * Queues an Automation for execution. This will ALWAYS be done sequentially.
     *
     * @param automation Automation to execute
     *
     * @return The coroutine job executing the Automation
     */
    suspend fun queue(automation: Automation): Job
}
