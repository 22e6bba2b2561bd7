package com.allevan.core.content.manager

import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.toolkit.storage.FileStorage
import com.allevan.toolkit.storage.filesDir
import java.io.File

/**
 * Remembers the content whose installation is under way, so one cut short (process killed) is
 * noticed on the next start.
 */
public interface ContentStateTracker {
    public var pending: Content?
}

/**
 * Keeps the pending content in `filesDir/contentState.json`.
 */
public class StoredContentState(private val storage: FileStorage) : ContentStateTracker {
    private val file get() = File(storage.filesDir, "contentState.json")

    override var pending: Content?
        get() = file.takeIf { it.exists() }?.let { KiboSerializable.decodeFromString<Content>(it.readText()) }
        set(value) {
            if (value == null) file.delete() else file.writeText(value.toSerializedString())
        }
}
