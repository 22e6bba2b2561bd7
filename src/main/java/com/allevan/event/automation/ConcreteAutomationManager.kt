package com.allevan.event.automation

import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.exception
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ConcreteAutomationManager(
    private val resolver: Resolver,
    private val logger: Logger,
    private val backgroundScope: CoroutineScope,
) : AutomationManager {

    private var queuedJob: Job? = null

    override fun resolveAutomation(key: Automation.Key): Automation? {
        try {
            return resolver.resolve<Automation, Automation.Key>(key)
        } catch (e: Throwable) {
            logger.exception("Failed to resolve automation for key $key", throwable = e)
        }

        return null
    }

    /**
     * Each job waits for the one queued before it, so automations run one after another in the
     * order they were queued, however many callers queue at once.
     */
    override suspend fun queue(automation: Automation): Job = synchronized(this) {
        val previous = queuedJob
        // Launched in backgroundScope, so the job outlives the calling coroutine.
        backgroundScope.launch {
            previous?.join()
            automation.execute()
        }.also { queuedJob = it }
    }
}
