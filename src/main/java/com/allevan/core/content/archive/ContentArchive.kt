package com.allevan.core.content.archive

import kotlinx.serialization.Serializable

/**
 * The packed form of a content: the archive file at [path].
 */
@Serializable
public data class ContentArchive(public val path: String)
