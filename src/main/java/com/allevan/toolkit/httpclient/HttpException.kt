package com.allevan.toolkit.httpclient

/**
 * Various exception thrown by the HttpClient's methods
 * @param cause The cause of the exception
 */
sealed class HttpException(cause: Throwable? = null) : Exception(cause) {
    /**
     * @param cause The exception thrown by Json.decodeFromString()
     */
    class JsonConversionException(cause: Throwable) : HttpException(cause) {
        /**
         * super.message is the cause's toString(), since Exception(cause) builds its message from
         * the cause.
         */
        override val message: String
            get() = "[HTTPException] Json conversion exception: ${super.message}"
    }

    /**
     * @param statusCode The invalid status code
     */
    data class StatusCodeException(val statusCode: Int) : HttpException() {
        /**
         * No cause is passed, so the message only reports the code.
         */
        override val message: String
            get() = "[HTTPException] Status code: $statusCode"
    }

    /**
     * @param cause The underlying network exception
     */
    class NetworkException(cause: Throwable) : HttpException(cause) {
        override val message: String
            get() = "[HTTPException] Network exception: ${super.message}"
    }
}
