package com.allevan.core.data

import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrapResolved
import com.allevan.toolkit.logging.exception
import com.allevan.toolkit.resolver
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * A Kibo structure that can be serialized.
 * @param T the type of [KiboSerializable]: needed for type safety.
 */
interface KiboSerializable<T : KiboSerializable<T>> {

    /**
     * The [KSerializer] used to encode the [KiboSerializable].
     */
    fun getSerializer(): KSerializer<T>

    /**
     * Generates a json element describing the [KiboSerializable].
     * @throws SerializationException serialization went wrong
     */
    @Suppress("UNCHECKED_CAST")
    fun toJsonElement(): JsonElement = try {
        // The cast to T is unchecked, so a class that does not pass itself as T may fail later as
        // a ClassCastException, which is logged and rethrown below.
        getJson().encodeToJsonElement(getSerializer(), this as T)
    } catch (e: SerializationException) {
        resolver.logger.exception("JsonElement encoding of $javaClass went wrong: ${e.message}")
        // Logging does not swallow the failure; callers still receive the original exception.
        throw e
    } catch (e: ClassCastException) {
        resolver.logger.exception("JsonElement encoding of $javaClass went wrong: ${e.message}")
        throw e
    }

    /**
     * Generates a string describing the [KiboSerializable].
     * @throws SerializationException serialization went wrong
     */
    @Suppress("UNCHECKED_CAST")
    fun toSerializedString(): String = try {
        // Same rules as toJsonElement, but encodes to text; both exception types are logged and
        // rethrown.
        getJson().encodeToString(getSerializer(), this as T)
    } catch (e: SerializationException) {
        resolver.logger.exception("String encoding of $javaClass went wrong: ${e.message}")
        throw e
    } catch (e: ClassCastException) {
        resolver.logger.exception("String encoding of $javaClass went wrong: ${e.message}")
        throw e
    }

    /**
     * The [Json] used to encode the [KiboSerializable]; resolved from the toolkit by default.
     */
    fun getJson(): Json = unwrapResolved(resolver.resolve(Json::class, Unit, Params())) as Json

    /**
     * Empty companion so extensions can be declared on KiboSerializable.Companion.
     */
    companion object
}
