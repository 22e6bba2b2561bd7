/*
 * Errors a feature initializer raises when it cannot build a fragment from its params. Each
 * subclass fixes its own message, and the two that take params embed the raw JSON in it.
 */
package com.allevan.interfacekit.navigation.feature

import kotlinx.serialization.json.JsonElement

sealed class FeatureInitializerException : Throwable() {

    /**
     * BaseFeatureInitializer throws only the other two subclasses.
     */
    class UnsatisfiedParamsException(params: JsonElement?) : FeatureInitializerException() {
        override val message: String =
            "[FeatureInitializerException] Provided parameters doesn't meet the requirements to show this layout : $params"
    }

    class MissingParamsException : FeatureInitializerException() {
        override val message: String =
            "[FeatureInitializerException] Couldn't retrieve Layout, parameters were required but not provided."
    }

    class ParamsDecodeException(params: JsonElement?) : FeatureInitializerException() {
        override val message: String =
            "[FeatureInitializerException] Couldn't decode parameters $params"
    }
}
