/*
 * Reports a key that resolved to no value; the message names the tag only when it is not Unit, the
 * tag used by default.
 */
package com.allevan.toolkit.di.resolver

import com.allevan.toolkit.di.container.Key

public class ResolutionException(key: Key) : Exception(buildMessage(key)) {
    public companion object {
        private fun buildMessage(key: Key): String =
            if (key.tag is Unit) {
                "Could not resolve type '${key.className}'."
            } else {
                "Could not resolve type '${key.className}' with tag '${key.tag}'."
            }
    }
}
