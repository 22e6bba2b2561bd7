package com.allevan.core.content.initialcontent

import com.allevan.core.content.archive.ContentArchive
import com.allevan.core.content.manager.Content
import com.allevan.core.content.manager.ContentManager2
import com.allevan.toolkit.storage.FileStorage

/**
 * The content to start with: the installed content of the bundled project when it is as new as the
 * bundled one (e.g. updated over the air), else the archive bundled in assets under `content/`.
 */
public class DefaultInitialContent(
    private val contentManager: ContentManager2,
    private val storage: FileStorage,
    private val contentConfig: RunConfiguration.Content,
) : InitialContentSource {

    override suspend fun fetchContent(): Content {
        contentManager.findContent(contentConfig.project)
            ?.takeIf { it.version >= contentConfig.version }
            ?.let { return it }
        val archive = storage.extractAsset("content/${contentConfig.fileName ?: "content.zip"}")
        return Content(ContentArchive(archive.path), contentConfig.version, contentConfig.schema, contentConfig.project)
    }
}
