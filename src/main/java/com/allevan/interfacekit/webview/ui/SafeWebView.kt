package com.allevan.interfacekit.webview.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that rewrites every "http:" in a loaded URL to "https:".
 */
class SafeWebView(
    context: Context,
    attrs: AttributeSet?
) : WebView(context, attrs) {

    override fun loadUrl(rawUrl: String) {
        // Every "http:" in the string is replaced, not only the scheme; "https:" URLs pass
        // unchanged.
        val url = rawUrl.replace("http:", "https:")
        super.loadUrl(url)
    }
}
