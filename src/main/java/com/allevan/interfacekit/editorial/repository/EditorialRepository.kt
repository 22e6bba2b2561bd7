package com.allevan.interfacekit.editorial.repository

import android.net.Uri

/**
 * Maps editorial page file names to Uris below one settable root directory.
 */
interface EditorialRepository {
    fun setEditorialDirectory(path: String)

    fun resolvePageUri(editorialPageFileName: String): Uri?
}

/** [EditorialRepository] under the name the assembly and the feature use. */
typealias EditorialPageRepository = EditorialRepository
