package com.allevan.core.localstorage

import com.allevan.core.data.KiboSerializable
import com.allevan.parsimonious.ParserInput
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.error
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import java.net.URLEncoder
import kotlin.reflect.typeOf

/**
 * Helper to apply URL parameter substitution.
 * The main method to use to substitute URL parameters is [substitute].
 *
 * Each parameter is replaced by the url-encoded content of the primitive field referenced by its key, or, when a
 * subscript is given, by the url-encoded content of the primitive field at that subscript of the JSON object
 * referenced by the key.
 *
 * **Examples:**
 * A field with the key `user_email` and a content of `jane.doe@mail.example` will be substituted by
 * `jane.doe%40mail.example`.
 *
 * A field referenced by the key `app_data` as the following JSON object, with the subscript `event_id`, will be
 * substituted by `249`:
 * ```
 * {
 *   "app_id": 223,
 *   "event_id": 249,
 * }
 * ```
 *
 * ### Caveats
 * If a required field is not present in the storage, or the content of the required field is an empty string, the
 * parameter won't be substituted and an [IllegalArgumentException] will be thrown. Optional parameters are replaced by
 * an empty string instead.
 *
 * If the field corresponding to the key is of the wrong type (ie. not a primitive, or not a JSON object for
 * subscript substitution), an [IllegalArgumentException] will be thrown for required parameters.
 *
 * By design, the keys used for parameter substitution is **namespaced by project**, so make sure your keys are valid.
 *
 *
 * @param project the project namespace used to substitute keys against the [localStorageContainer].
 * @param localStorageContainer the storage container holding the parameters used to substitute URL.
 */
class UrlParameterSubstitutor(
    project: String,
    override val localStorageContainer: StorageContainer
) : StorageContainerOwner {

    /**
     * Storage backed by [localStorageContainer].
     */
    val cache = LocalStorage(localStorageContainer)

    /**
     * Storage to retrieve keys belonging to [project].
     */
    val projectStorage = LocalStorage2(project, localStorageContainer)

    /** Same as [projectStorage], under the names its callers use. */
    fun projectStorage(): LocalStorage2 = projectStorage
    val storage: LocalStorage2 get() = projectStorage
    val strings: LocalStorage2 get() = projectStorage
    fun storage(): LocalStorage2 = projectStorage
    fun scope(): LocalStorage2 = projectStorage

    /**
     * @return a new instance of [UrlParameterSubstitutor] connected to [project] and using the same
     * [localStorageContainer].
     */
    fun withProject(project: String): UrlParameterSubstitutor {
        // The new instance shares this container; only the project namespace differs.
        return UrlParameterSubstitutor(project, localStorageContainer)
    }

    /**
     * Replace [match] in [url] by the content of the [projectStorage] referenced by [substitution].
     */
    private fun substituteParameter(substitution: TemplateParser.ParsedTemplate, match: String, url: String): String {
        // Keys are namespaced by projectStorage.appId(), not by the raw constructor project
        // string.
        val project = projectStorage.appId().toString()
        val parameterKey = substitution.key.withProject(project)
        val missingParameterExceptionReason = "The key $parameterKey was not present in " +
                "LocalStorage but is required for parameter substitution."
        val container = localStorageContainer

        // A required key must exist before any decoding. A missing optional key falls through to
        // an empty replacement.
        if (!substitution.isOptional && !container.contains(parameterKey)) {
            throw IllegalArgumentException(missingParameterExceptionReason)
        }

        return try {
            // Check if a subscript is present and access the object or the primitive
            val subscript = substitution.subscript
            val jsonPrimitive: JsonPrimitive = if (subscript != null) {
                // A missing optional value becomes an empty object, so the subscript lookup below
                // yields JsonNull.
                val jsonObject: JsonObject = container.getString(parameterKey)?.let { value ->
                    val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
                    try {
                        json.decodeFromString(json.serializersModule.serializer(typeOf<JsonObject>()), value) as JsonObject
                    } catch (e: SerializationException) {
                        AppHolder.resolver.logger.error(
                            "String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}"
                        )
                        // This rethrow reaches the outer catch, which turns it into
                        // IllegalArgumentException for required keys or an empty replacement for
                        // optional ones.
                        throw e
                    }
                } ?: JsonObject(emptyMap())
                val jsonElement = jsonObject[subscript] ?: JsonNull
                // A nested object or array at the subscript is not accepted.
                if (jsonElement is JsonPrimitive) {
                    jsonElement
                } else {
                    if (!substitution.isOptional) {
                        throw IllegalArgumentException("The key $parameterKey[$subscript] was present in " +
                                "LocalStorage but is not of the correct type.")
                    }
                    // For an optional parameter, JsonNull later becomes an empty replacement.
                    JsonNull
                }
            } else {
                container.getString(parameterKey)?.let { value ->
                    val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
                    try {
                        json.decodeFromString(json.serializersModule.serializer(typeOf<JsonPrimitive>()), value) as JsonPrimitive
                    } catch (e: SerializationException) {
                        AppHolder.resolver.logger.error(
                            "String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}"
                        )
                        throw e
                    }
                } ?: JsonPrimitive(null as String?)
            }

            // Get JsonPrimitive as String, check null
            val stringValue = if (jsonPrimitive is JsonNull) "" else jsonPrimitive.content.trim()

            if (!substitution.isOptional && stringValue.isEmpty()) {
                throw IllegalArgumentException(missingParameterExceptionReason)
            }

            // URLEncoder uses form encoding, so "@" becomes "%40" and a space becomes "+". Every
            // occurrence of match is replaced, not just the first.
            url.replace(match, URLEncoder.encode(stringValue, "utf-8"))
        } catch (_: SerializationException) {
            if (!substitution.isOptional) {
                throw IllegalArgumentException("The key $parameterKey was present in LocalStorage " +
                        "but is not of the correct type.")
            }
            url.replace(match, "")
        }
    }

    /**
     * Substitute parameters in [url] and returns it.
     */
    fun substitute(url: String): String {
        // A blank url is returned unchanged without being parsed.
        if (url.isBlank()) return url

        // Match ranges refer to the original url, so the match text is cut from url, while each
        // replacement is applied to the accumulated result.
        return ParserInput.from(url).findAll(UrlTemplate.parser())
            .map { it to url.substring(it.range) }
            .fold(url) { acc, (substitution, match) ->
                substituteParameter(substitution, match, acc)
            }
    }

}
