/*
 * Keeps a content history in one JSON file, loaded once at construction and rewritten in full
 * after each change. Getters read the in-memory PersistedData, while setters and addContent update
 * it and then call saveHistory. Setting currentContent also emits its project on projectFlow, and
 * construction emits the restored project.
 */
package com.allevan.core.content.manager

import com.allevan.core.data.KiboSerializable
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.log
import com.allevan.toolkit.storage.FileStorage
import com.allevan.toolkit.storage.filesDir
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import java.io.File

public class ConcreteContentHistory(
    private val storageManager: FileStorage,
) : ContentHistory {
    /**
     * Initialized first so the init block and getters can read it; a missing file yields an empty
     * history.
     */
    private val persistedData = loadPersistedData()

    private val mutableProjectFlow = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    override val projectFlow: SharedFlow<String?>
        get() = mutableProjectFlow

    /**
     * Only the project name is persisted, so after a restart this is null while currentProject
     * still returns the saved name.
     */
    override var currentContent: Content? = null
        set(value) {
            field = value
            persistedData.currentProject = value?.project
            saveHistory()
            mutableProjectFlow.tryEmit(value?.project)
        }

    /**
     * Must follow mutableProjectFlow's declaration, since initializers and init blocks run in
     * textual order.
     */
    init {
        mutableProjectFlow.tryEmit(persistedData.currentProject)
    }

    // Reads always come from the persisted data; the setter also persists the new value.
    override var forcedContent: Content? = null
        get() = persistedData.forcedContent
        set(value) {
            field = value
            persistedData.forcedContent = value
            saveHistory()
        }

    override val currentProject: String?
        get() = persistedData.currentProject

    private fun loadPersistedData(): PersistedData {
        return File(storageManager.filesDir, "history.json").let { dataFile ->
            if (dataFile.exists()) {
                val element = Json.parseToJsonElement(dataFile.readText())
                // Parsing uses the default Json, while decoding uses the instance resolved through
                // AppHolder.
                val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
                try {
                    json.decodeFromJsonElement<PersistedData>(element)
                } catch (e: SerializationException) {
                    AppHolder.resolver.logger.log(
                        "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}",
                    )
                    // Rethrown after logging, so an undecodable file fails construction rather
                    // than being replaced by an empty history.
                    throw e
                }
            } else {
                PersistedData(mutableSetOf())
            }
        }
    }

    override fun saveHistory() {
        // Callers that change contents directly through the returned set must call this to persist
        // them.
        val serialized = persistedData.toSerializedString()
        File(storageManager.filesDir, "history.json").let { dataFile ->
            dataFile.createNewFile()
            dataFile.writeText(serialized)
        }
    }

    override val contents: MutableSet<Content>
        get() = persistedData.contents

    /**
     * Adding a record equal by project, version and schema leaves the set unchanged, yet the file
     * is still rewritten.
     */
    override fun addContent(content: Content) {
        persistedData.contents.add(content)
        saveHistory()
    }

    @Serializable
    private class PersistedData(
        val contents: MutableSet<Content>,
        var forcedContent: Content? = null,
        var currentProject: String? = null,
    ) : KiboSerializable<PersistedData> {
        override fun getSerializer(): KSerializer<PersistedData>
            = Companion.serializer()
    }

    public companion object
}
