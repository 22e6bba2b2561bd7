/*
 * Builds an HTTP request description through the nested builder. Callers choose a method and
 * optional body, set a URL from a string or a URL object, add headers, then call build, which
 * fails if no URL was set. setMethod checks the method and body together against
 * HttpMethodChecker, and parseUrl rewrites WebSocket schemes before storing the URL. The built
 * request holds the builder's own header and query maps, not copies.
 */
package com.allevan.toolkit.httpclient

import java.net.URL

class UrlRequest private constructor(
    val url: URL,
    val method: String,
    val headers: Map<String, String>,
    val body: String?,
    val queryParams: Map<String, String>,
) {

    /**
     * Only method, URL and headers are printed; an empty header map leaves the headers part out
     * entirely.
     */
    override fun toString(): String = buildString {
        append("UrlRequest{method=")
        append(method)
        append(", url=")
        append(url)

        if (headers.isNotEmpty()) {
            append(", headers=[")
            for ((name, value) in headers) {
                append(name)
                append(':')
                append(value)
            }
            append(']')
        }
        append('}')
    }

    open class UrlRequestBuilder {
        var url: URL? = null
            private set

        var method: String = "GET"
            private set

        var headers = mutableMapOf<String, String>()
            private set

        var body: String? = null
            private set

        var queryParams: MutableMap<String, String> = mutableMapOf()
            private set

        open fun get(): UrlRequestBuilder = setMethod("GET", null)
        open fun post(body: String): UrlRequestBuilder = setMethod("POST", body)
        open fun put(body: String): UrlRequestBuilder = setMethod("PUT", body)
        open fun delete(body: String?): UrlRequestBuilder = setMethod("DELETE", body)
        open fun patch(body: String): UrlRequestBuilder = setMethod("PATCH", body)

        /**
         * Both arguments are validated before either field changes, so a rejected call leaves the
         * earlier method and body in place; a null body and a non-null body are checked with
         * different HttpMethodChecker queries.
         */
        open fun setMethod(method: String, body: String? = null): UrlRequestBuilder {
            require(method.isNotEmpty()) {
                "No method was defined for this url call ${this.url}"
            }

            if (body == null) {
                require(!HttpMethodChecker.instance.isPayloadMethod(method)) { "method $method must have a request body." }
            } else {
                require(HttpMethodChecker.instance.requiresBody(method)) { "method $method must not have a request body." }
            }
            this.method = method
            this.body = body
            return this
        }

        open fun parseUrl(url: String): UrlRequestBuilder {
            // WebSocket schemes are mapped to their HTTP equivalents
            val finalUrl =
                when {
                    url.startsWith("ws:", ignoreCase = true) -> "http:" + url.substring(3)
                    url.startsWith("wss:", ignoreCase = true) -> "https:" + url.substring(4)
                    else -> url
                }
            // A malformed result makes the URL constructor throw MalformedURLException.
            return setUrl(URL(finalUrl))
        }

        open fun setUrl(url: URL): UrlRequestBuilder {
            this.url = url
            return this
        }

        /**
         * Stores the caller's map itself, so later addHeader calls write into that map and the
         * caller's own changes show up here.
         */
        open fun setHeaders(headers: HashMap<String, String>): UrlRequestBuilder {
            this.headers = headers
            return this
        }

        open fun addHeader(name: String, value: String): UrlRequestBuilder {
            this.headers[name] = value
            return this
        }

        /**
         * checkNotNull throws IllegalStateException when no URL was set; headers and queryParams
         * are handed over by reference.
         */
        open fun build(): UrlRequest =
            UrlRequest(checkNotNull(url) {
                "url must not be null"
            }, method, headers, body, queryParams)

        companion object {
        }
    }
}
