/*
 * Declares a suspending unit of work and its serializable name-and-version key.
 */
package com.allevan.event.automation

import kotlinx.serialization.Serializable

interface Automation {

    @Serializable
    data class Key(val name: String, val version: Int)

    suspend fun execute()
}
