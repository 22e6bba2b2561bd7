package com.allevan.core.asset.recipe

import kotlinx.serialization.Serializable

/**
 * A file of the content (an image), stored under its [name] in the project's assets folder.
 */
@Serializable
public data class Asset(val name: String) {

    @Serializable
    public data class Format(val type: FormatType) {
        /** The size of an image to request. */
        public enum class FormatType { ORIGINAL, THUMBNAIL }
    }
}
