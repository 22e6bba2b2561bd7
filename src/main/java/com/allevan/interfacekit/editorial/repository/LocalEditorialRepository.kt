/*
 * Resolves editorial page names to file URIs inside a directory that is set at runtime.
 */
package com.allevan.interfacekit.editorial.repository

import android.net.Uri
import com.allevan.core.localization.service.Localizer
import java.io.File

class LocalEditorialRepository(private val localizationService: Localizer) : EditorialRepository {

    /**
     * Null until setEditorialDirectory runs, and resolvePageUri returns null until then.
     */
    private var editorialDirectory: String? = null

    override fun setEditorialDirectory(path: String) {
        editorialDirectory = path
    }

    override fun resolvePageUri(editorialPageFileName: String): Uri? {
        val path = editorialDirectory ?: return null
        val rootEditorialDir = File(path)
        // If translate gives null, the raw name is used; if the chosen file is missing, the result
        // is null and the raw name is not tried.
        val sourceFile =
            File(
                rootEditorialDir,
                localizationService.translate(editorialPageFileName) ?: editorialPageFileName,
            ).takeIf(File::exists) ?: return null
        return Uri.fromFile(sourceFile)
    }
}
