package com.allevan.core.content.manager

/**
 * Gives the tag of the project whose content is current, or null before any is.
 */
public interface CurrentProjectTagProvider {
    public val projectTag: String?

    public fun currentProjectTag(): String? = projectTag
}
