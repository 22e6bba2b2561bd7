/*
 * Receives registration data as a JSON string from page JavaScript. It decodes the string into
 * RegistrationData with the Json instance from the resolver, then passes the result to the
 * callback given at construction.
 */
package com.allevan.thuzi.registration

import android.webkit.JavascriptInterface
import com.allevan.core.data.KiboSerializable
import com.allevan.thuzi.registration.model.RegistrationData
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.exception
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class RegistrationJsBridge(private val callback: (data: RegistrationData) -> Unit) {

    /**
     * Page JavaScript can call this once the bridge is added to a WebView, and such calls arrive
     * on a WebView background thread, so the callback also runs there.
     */
    @JavascriptInterface
    fun sendDataToPTWebView(jsonDataObjAsStr: String) {
        // The Json instance comes from the dependency resolver
        val json = Resolvers.requireInstance(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
        val jsonDataObj = try {
            json.decodeFromString<RegistrationData>(jsonDataObjAsStr)
        } catch (e: SerializationException) {
            AppHolder.resolver.logger.exception("String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
            // The exception is rethrown after logging, so malformed input never reaches the
            // callback.
            throw e
        }

        callback.invoke(jsonDataObj)

    }
}
