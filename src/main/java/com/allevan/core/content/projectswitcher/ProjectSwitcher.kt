package com.allevan.core.content.projectswitcher

import com.allevan.core.content.manager.Content
import kotlinx.coroutines.flow.Flow
import java.net.MalformedURLException

/**
 * Switch between content.
 */
public interface ProjectSwitcher {

    /**
     * Attempts to switch from the current overall project configuration to another.
     *
     * If [ProjectParams.project] is already the current project, the flow emits `null`.
     * Otherwise OTA information is fetched from [ProjectParams.otaApiUrl] and the content
     * stored for [ProjectParams.project] is then applied.
     *
     * @param params Parameters needed to switch project
     * @return A flow emitting the applied content, or `null` if no switch was needed.
     */
    @Throws(MalformedURLException::class)
    public fun switchProject(params: ProjectParams): Flow<Content?>

}
