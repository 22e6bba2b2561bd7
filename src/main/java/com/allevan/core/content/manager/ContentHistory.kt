package com.allevan.core.content.manager

import kotlinx.coroutines.flow.SharedFlow

/**
 * The installed contents and the one in use, kept across runs.
 */
public interface ContentHistory {
    public val projectFlow: SharedFlow<String?>
    public var currentContent: Content?
    public var forcedContent: Content?
    public val currentProject: String?
    public val contents: MutableSet<Content>

    public fun saveHistory()

    public fun addContent(content: Content)
}
