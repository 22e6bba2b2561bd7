package com.allevan.core.content.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

/**
 * Gives the tag of the project whose content is current, or null before any is.
 */
public interface CurrentProjectTagProvider {

    /**
     * The project of the content in use (or in use at the last run), null before any content.
     */
    public val projectTag: String?

    /**
     * Emits the project each time the content in use changes project; by default only the
     * current one.
     */
    public val projectFlow: Flow<String?> get() = flowOf(projectTag)

    /** Same as [projectTag]. */
    public fun currentProjectTag(): String? = projectTag
}

/**
 * Emits this flow's latest value again each time the current project changes.
 */
public fun <T> Flow<T>.projectFlow(provider: CurrentProjectTagProvider): Flow<T> =
    combine(provider.projectFlow.onStart { emit(provider.projectTag) }) { value, _ -> value }

/**
 * Like [projectFlow], but emits only while a project is in use.
 */
public fun <T> Flow<T>.filterCurrentProject(provider: CurrentProjectTagProvider): Flow<T> =
    projectFlow(provider).filter { provider.projectTag != null }
