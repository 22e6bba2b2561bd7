/*
 * Switches the active project with a cold flow that first fetches OTA data from the given URL and
 * then applies the content stored for the requested project. When the current content already
 * belongs to that project, no switch happens.
 */
package com.allevan.core.content.projectswitcher

import com.allevan.core.content.manager.Content
import com.allevan.core.content.manager.ContentManager2
import com.allevan.core.content.ota.OtaManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import java.net.MalformedURLException

public class ConcreteProjectSwitcher(
    private val contentManager: ContentManager2,
    private val otaManager: OtaManager
) : ProjectSwitcher {
    @Throws(MalformedURLException::class)
    override fun switchProject(params: ProjectParams): Flow<Content?> {
        // This is checked when switchProject is called, not when the flow is collected; a match
        // emits a single null.
        return if (isCurrentProject(params.project)) {
            flowOf(null)
        } else {
            // The second map ignores the OTA result, and missing stored content fails the flow
            // with IllegalStateException.
            otaManager.fetch(params.otaApiUrl)
                .map { otaContent ->
                    otaContent?.let { otaManager.getContentFlow(it).first() }
                }
                .map {
                    // Applies the content stored for the requested project
                    contentManager.findContent(params.project)
                        ?.let { contentManager.applyContent(it).first() }
                        ?: throw IllegalStateException("No content to apply.")
                }
        }
    }

    /**
     * False when there is no current content.
     */
    public fun isCurrentProject(project: String): Boolean =
        contentManager.getCurrentContent()?.project == project
}
