package com.allevan.core.content.manager

import kotlinx.coroutines.flow.Flow

/**
 * Installs content and tells which content is in use.
 */
public interface ContentManager2 {

    /**
     * The newest installed content of [project], or null if none is installed.
     */
    public fun findContent(project: String): Content?

    /**
     * Installs [content] if it is not installed yet, then loads its recipes' configuration and
     * makes it the current content. The flow emits the applied content and fails when the content
     * can't be installed, leaving the current content in place.
     */
    public fun applyContent(content: Content): Flow<Content?>

    /**
     * The content applied last in this process, or null before any was applied.
     */
    public fun getCurrentContent(): Content?
}
