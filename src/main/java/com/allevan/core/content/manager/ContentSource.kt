package com.allevan.core.content.manager

import java.io.File

/**
 * Where a content's files are, packed and installed.
 */
public interface ContentSource {

    /**
     * Unpacks [content]'s archive into an empty directory and returns that directory.
     */
    public suspend fun open(content: Content): File

    /**
     * The directory [content]'s recipes install their configuration into.
     */
    public fun contentDirectory(content: Content): File

    /**
     * Deletes [content]'s installed files and its archive.
     */
    public fun remove(content: Content)
}
