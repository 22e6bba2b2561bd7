/*
 * Serializable stored state of one deferred command: its key, optional payload bytes and an id
 * that defaults to a random UUID string.
 */
package com.allevan.core.deferredcommand

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
class DeferredCommandState(
    val key: DeferredCommandKey,
    val data: ByteArray? = null,
    val id: String = UUID.randomUUID().toString(),
) {
    /**
     * Equality and hashing use only id. Two states with the same key and data but different ids
     * both stay in a Set, and a decoded state keeps its stored id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as DeferredCommandState
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()
    override fun toString(): String {
        // The id is left out, and the payload prints as a byte list, for example [1, 2].
        return "DeferredCommandState(key=$key, data=${data?.contentToString()})"
    }
}
