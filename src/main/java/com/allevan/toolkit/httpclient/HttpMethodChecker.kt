package com.allevan.toolkit.httpclient

/**
 * Helper class that centralizes all functions to verify the method of a request
 */
object HttpMethodChecker {
    val instance: HttpMethodChecker get() = this

    /**
     * @param method The HTTP method verb
     */
    fun requiresBody(method: String): Boolean {
       // The comparison is case-sensitive, so "get" is treated as needing a body.
       return method != "GET" && method != "HEAD"
    }

    /**
     * @param method The HTTP method verb
     */
    fun isPayloadMethod(method: String): Boolean {
        return method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" || method == "REPORT"
    }
}
