/*
 * Links the OTA repository to the content manager. fetch keeps the server's answer only when it is
 * of the app's schema and newer than what is installed for its project; getContentFlow downloads
 * the archive and applies it as a new content built from the OTA data.
 */
package com.allevan.core.content.ota

import com.allevan.core.content.archive.ContentArchive
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.manager.Content
import com.allevan.core.content.manager.ContentManager2
import com.allevan.core.content.ota.repository.OtaRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map

/**
 * Checks the OTA API for the app [projectId] and installs newer content through [contentManager].
 */
public class ConcreteOTAManager(
    private val otaRepository: OtaRepository,
    private val contentManager: ContentManager2,
    private val contentConfig: RunConfiguration.Content,
    private val projectId: String,
) : OtaManager {

    override fun fetch(url: String): Flow<OTAContent?> =
        otaRepository.fetch(url, projectId).map { ota ->
            val installed = contentManager.findContent(ota.getProject())?.version ?: Int.MIN_VALUE
            // With nothing installed the version is Int.MIN_VALUE, so any version of the right
            // schema passes; with version 5 installed, an offer of 5 gives null and 6 passes.
            ota.takeIf { it.getSchema() == contentConfig.schema && it.getVersion() > installed }
        }

    /**
     * flatMapConcat applies each downloaded file fully before the next one.
     */
    @OptIn(kotlinx.coroutines.FlowPreview::class)
    override fun getContentFlow(ota: OTAContent): Flow<Content?> =
        otaRepository.download(ota).flatMapConcat { archive ->
            contentManager.applyContent(
                Content(ContentArchive(archive.path), ota.getVersion(), ota.getSchema(), ota.getProject())
            )
        }
}
