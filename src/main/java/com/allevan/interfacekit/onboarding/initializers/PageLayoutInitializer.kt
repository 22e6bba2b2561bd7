/*
 * Base for page factories that decode JSON page parameters into a typed value and build the page
 * fragment from it. createLayout calls createParam and then buildLayout, and it turns failures
 * into InitializerException subtypes. A null element gives MissingParamsException. A
 * SerializationException thrown while decoding or building gives DecodingException holding the raw
 * parameters.
 */
package com.allevan.interfacekit.onboarding.initializers

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.onboarding.pages.ui.OnboardingPageFragment
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

/**
 * Creates a page fragment with a known [KiboSerializable] type [T].
 * */
abstract class PageLayoutInitializer<T : KiboSerializable<T>> : LayoutCreator {

    sealed class InitializerException : Throwable() {

        class MissingParamsException : InitializerException() {
            override val message: String
                get() = "[${MissingParamsException::class.java.superclass?.simpleName}]" + " Couldn't retrieve Layout, parameters were required but not provided."
        }

        class DecodingException(val params: JsonElement) : InitializerException() {
            override val message: String
                get() = "[${DecodingException::class.java.superclass?.simpleName}]" + " Decoding parameters failed : $params."
        }
    }

    abstract fun createParam(params: JsonElement): T

    abstract fun buildLayout(params: T, pageId: String): OnboardingPageFragment<T>

    override fun createLayout(params: JsonElement?, pageId: String): OnboardingPageFragment<T> {
        params?.let {
            try {
                return buildLayout(createParam(it), pageId)
            } catch (e: SerializationException) {
                // Only the raw JSON element travels with this exception, so callers see the input
                // instead of the decoder's message.
                throw InitializerException.DecodingException(params)
            }
        } ?: throw InitializerException.MissingParamsException()
    }
}
