/*
 * Adds event data to the generic content loader, which decodes and writes the configuration.
 * Install copies the content's `event` folder once the base install finishes without error. Load
 * applies the installed `event` folder to the event data processor after the base load.
 */
package com.allevan.event.recipe

import com.allevan.core.content.manager.ContentManagerEvents
import com.allevan.core.content.recipe.ContentLoader
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.event.EventDataProcessor
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion

/**
 * The event recipe ("Event" version 1, folder `event`): installing a content keeps its
 * configuration and event data; using it sets the configuration in [configurationHolder] and
 * fills the event database with that data.
 */
public open class EventRecipe(
    protected val eventDataProcessor: EventDataProcessor,
    protected val configurationHolder: EventConfigurationHolder,
) : ContentLoader<EventConfiguration>(
    { KiboSerializable.decodeFromString(it) },
    { config, file -> file.writeText(config.toSerializedString()) },
) {

    override val key: ContentRecipeKey = ContentRecipeKey("Event", 1, 1)

    // This name is also the subfolder that installContent and load join to the unarchived and
    // content directories, so a content's event data sits under `event/`.
    override val name: String = "event"

    override suspend fun setConfig(config: String) {
        configurationHolder.configuration.value = decode(config)
    }

    // onCompletion gets a null cause only when the base flow ends normally, so a failed or
    // cancelled install never copies the event data.
    override suspend fun installContent(
        unarchivedDirectory: File,
        contentDirectory: File,
    ): Flow<ContentManagerEvents.InstallProgress> = super.installContent(unarchivedDirectory, contentDirectory)
        .onCompletion { if (it == null) eventDataProcessor.install(File(unarchivedDirectory, name), File(contentDirectory, name)) }

    override suspend fun load(contentDirectory: File) {
        super.load(contentDirectory)
        eventDataProcessor.apply(File(contentDirectory, name))
    }
}
