package com.allevan.core.services

import android.content.Context
import com.allevan.core.content.manager.ContentManager
import com.allevan.toolkit.versionprovider.BuildConfigProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Run once at app start, before the session loads content.
 */
public class Services(
    private val context: Context,
    private val contentManager: ContentManager,
    private val buildConfigProvider: BuildConfigProvider,
) : Initializer {

    /**
     * Applies the installed content of the project used last (after a project switch, not the
     * bundled one), so the app resumes where it was.
     */
    override fun initialize() {
        val project = contentManager.projectTag ?: return
        val content = contentManager.findContent(project) ?: return
        runBlocking { contentManager.applyContent(content).first() }
    }
}
