/*
 * Stores a Route in a Bundle as a JSON string and reads it back with the Json resolved from the
 * app container; reading logs any failure and returns null.
 */
package com.allevan.interfacekit.navigation.route

import android.os.Bundle
import com.allevan.toolkit.app
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.logging.error
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun Bundle.getRoute(key: String): Route? {
    return try {
        val json: StringFormat = unwrap(app.resolve(Json::class, Unit, Params())) as StringFormat
        // A missing key decodes an empty string, which fails and ends in the catch below.
        json.decodeFromString<Route>(getString(key).orEmpty())
    } catch (e: Throwable) {
        app.logger.error(message = "Couldn't resolve route", throwable = e)
        null
    }
}

fun Bundle.putRoute(key: String, route: Route) {
    // Unlike getRoute, resolution or encoding failures here reach the caller.
    val json: StringFormat = unwrap(app.resolve(Json::class, Unit, Params())) as StringFormat
    putString(key, json.encodeToString(route))
}
