/*
 * Contract for self-typed serializable payloads that expose a URL.
 */
package com.allevan.interfacekit.webview.data

import com.allevan.core.data.KiboSerializable

interface WebViewDataContract<T : WebViewDataContract<T>> : KiboSerializable<T> {

    val url: String
}
