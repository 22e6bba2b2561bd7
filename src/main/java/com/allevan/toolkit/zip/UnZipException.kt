/*
 * Sealed error type for unzip failures: a fixed wrong-password case and a wrapper for any other
 * cause.
 */
package com.allevan.toolkit.zip

sealed class UnZipException(cause: Throwable? = null) : Throwable(cause) {

    class WrongPasswordException : UnZipException() {

        override val message: String
            get() = "[UnZipException] Wrong password"
    }

    class UnknownZipException(cause: Throwable) :
        UnZipException(cause) {

        /**
         * Because Throwable(cause) derives its detail message from cause.toString(), super.message
         * here shows the wrapped cause.
         */
        override val message: String
            get() = "[UnZipException] UnknownException: ${super.message}"
    }
}
