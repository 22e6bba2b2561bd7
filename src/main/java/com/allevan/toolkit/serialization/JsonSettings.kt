/*
 * Builds a Json instance that skips unknown keys instead of failing to decode.
 */
package com.allevan.toolkit.serialization

import kotlinx.serialization.json.Json

abstract class JsonSettings {
    companion object {
        fun createJson(): Json = Json {
            ignoreUnknownKeys = true
        }
    }
}
