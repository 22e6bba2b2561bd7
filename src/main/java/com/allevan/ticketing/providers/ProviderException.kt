/*
 * Provider failures wrapping a cause, with subtypes for missing params and unauthorized access.
 */
package com.allevan.ticketing.providers

open class ProviderException(cause: Throwable?) : Exception(cause) {
  class MissingParametersException(cause: Throwable? = null) : ProviderException(cause)
  class UnauthorizedException(cause: Throwable?) : ProviderException(cause)
}
