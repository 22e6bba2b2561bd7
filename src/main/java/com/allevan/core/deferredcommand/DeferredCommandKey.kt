/*
 * Serializable string wrapper used as the key of both commands and stored states.
 */
package com.allevan.core.deferredcommand

import kotlinx.serialization.Serializable

@Serializable
data class DeferredCommandKey(val key: String) {
    companion object
}
