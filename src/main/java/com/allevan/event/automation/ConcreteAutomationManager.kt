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
     * Each call waits for the previous job, so automations run one after another.
     */
    override suspend fun queue(automation: Automation): Job {

        // Wait on current queued job, if any
        queuedJob?.join()

        // Launched in backgroundScope, so the job outlives the calling coroutine.
        val job = backgroundScope.launch {
            automation.execute()
        }
        queuedJob = job

        // Runs on success, failure or cancellation, freeing the slot either way.
        job.invokeOnCompletion {
            queuedJob = null
        }

        return job
    }
}
