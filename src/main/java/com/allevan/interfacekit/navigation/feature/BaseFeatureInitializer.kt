/*
 * Turns raw JSON feature params into one typed value through parseParams, then uses it to build
 * either a fragment or a redirection hash. Subclasses supply the parsing, the fragment and the
 * hash, while this base decides how null or undecodable params are handled.
 */
package com.allevan.interfacekit.navigation.feature

import androidx.fragment.app.Fragment
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.toolkit.app
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.json.JsonElement

/**
 * Abstract class made to help build custom [FeatureInitializer]
 */
abstract class BaseFeatureInitializer<T> : FeatureInitializer {

    abstract fun parseParams(params: JsonElement): T

    abstract fun buildFragment(params: T): Fragment

    abstract fun toRedirectionHash(params: T): RedirectionHash

    /**
     * Never throws: null params, or any exception from parsing or from toRedirectionHash, fall
     * back to a hash of the key alone.
     */
    final override fun getRedirectionHash(params: JsonElement?): RedirectionHash {
        if (params == null) return RedirectionHash(key)
        return runCatching {
            toRedirectionHash(parseParams(params))
        }.getOrElse { e ->
            app.logger.debug(message = "Error parsing FeatureParams $params", exception = e)
            RedirectionHash(key)
        }
    }

    override fun createFragment(params: JsonElement?): Fragment {
        if (params == null) throw FeatureInitializerException.MissingParamsException()
        // Unlike getRedirectionHash, null or undecodable params are errors here, and exceptions
        // from buildFragment are not wrapped.
        val parsedParams = runCatching { parseParams(params) }.getOrElse {
            throw FeatureInitializerException.ParamsDecodeException(params)
        }
        return buildFragment(parsedParams)
    }
}
