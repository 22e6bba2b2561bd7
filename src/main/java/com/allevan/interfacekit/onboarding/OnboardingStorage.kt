/*
 * Persists the set of completed onboarding page ids as a JSON string under a storage node named
 * "onboarding". Reading goes through PagesDefaultProvider, which builds a PagesDefaultLoader for
 * each key and container. The loader decodes the stored string with a Json format resolved from
 * AppHolder, falls back to the default pages when nothing is stored, and passes both to the
 * merger. Writing goes through PagesSaverProvider, whose PagesSaver encodes the set and stores it
 * under the same key. A stored value that fails to decode is logged and the exception is rethrown
 * to the reader.
 */
package com.allevan.interfacekit.onboarding

import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.LocalStorageNode
import com.allevan.core.localstorage.LocalStorageProperty
import com.allevan.core.localstorage.PropertyDelegate
import com.allevan.core.localstorage.PropertyKey
import com.allevan.core.localstorage.StorageContainer
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.common.InterfaceKitStorage
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class OnboardingStorage(parent: InterfaceKitStorage) : LocalStorageNode(name = "onboarding", parent = parent) {

    /**
     * Returns the set of pages that the user has completed.
     */
    val completedPages: LocalStorageProperty<Set<String>> by PropertyDelegate(
        null,
        PagesDefaultProvider(PagesMerger, emptySet()),
        PagesSaverProvider
    )

    /**
     * Keeps the stored value as it is.
     */
    object PagesMerger : (UrlParameterSubstitutor, Set<String>, Set<String>) -> Set<String> {
        // Substitutor and defaults are ignored, so a stored empty set stays empty instead of being
        // refilled with defaults; the fallback to defaults has already happened in the loader.
        override fun invoke(
            substitutor: UrlParameterSubstitutor,
            defaultPages: Set<String>,
            storedPages: Set<String>
        ): Set<String> {
            return storedPages
        }
    }

    /**
     * Turns a key and container into a loader closure, while the merger decides how defaults and
     * decoded pages combine.
     */
    class PagesDefaultProvider(
        private val merger: (UrlParameterSubstitutor, Set<String>, Set<String>) -> Set<String>,
        private val defaultPages: Set<String>
    ) : (PropertyKey, StorageContainer) -> () -> Set<String> {
        override fun invoke(
            propertyKey: PropertyKey,
            storageContainer: StorageContainer
        ): () -> Set<String> = PagesDefaultLoader(
            propertyKey,
            storageContainer,
            merger,
            defaultPages
        )

        class PagesDefaultLoader(
            private val key: PropertyKey,
            private val container: StorageContainer,
            private val merger: (UrlParameterSubstitutor, Set<String>, Set<String>) -> Set<String>,
            private val defaultPages: Set<String>
        ) : () -> Set<String> {
            override fun invoke(): Set<String> {
                // A key named "@" gets the name "project" for the substitutor, and any other key
                // name is used unchanged.
                val projectName = if (key.name == "@") "project" else key.name
                val urlParameterSubstitutor = UrlParameterSubstitutor(projectName, container)
                val json = container[key]

                // Decodes the stored string, falling back to the default pages when nothing is stored
                val parsedPages = json?.let {
                    // The Json format is resolved again on every load, using the Unit qualifier.
                    val format = Resolvers.require(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
                    try {
                        // Example: a stored ["a","b"] decodes to {"a","b"}, while a null stored
                        // value skips this block and yields defaultPages.
                        format.decodeFromString(format.serializersModule.serializer<Set<String>>(), it)
                    } catch (exception: SerializationException) {
                        AppHolder.resolver.logger.debug("String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${exception.message}")
                        throw exception
                    }
                } ?: defaultPages

                // With PagesMerger this returns parsedPages, which is the empty default set when
                // nothing is stored and the decoded set otherwise.
                return merger(urlParameterSubstitutor, defaultPages, parsedPages)
            }
        }
    }

    object PagesSaverProvider : (PropertyKey, StorageContainer) -> ((Set<String>) -> Unit) {
        override fun invoke(
            propertyKey: PropertyKey,
            storageContainer: StorageContainer
        ): (Set<String>) -> Unit = PagesSaver(storageContainer, propertyKey)

        class PagesSaver(private val container: StorageContainer, private val key: PropertyKey) :
            (Set<String>) -> Unit {
            override fun invoke(set: Set<String>) {
                // Resolves the format under the "localStorage" qualifier and overwrites the stored
                // string; since the input is a Set, the encoded array holds no duplicate ids.
                val format = Resolvers.require(AppHolder.resolver.resolve(Json::class, "localStorage", Params())) as StringFormat
                container.set(key, format.encodeToString(format.serializersModule.serializer<Set<String>>(), set))
            }
        }
    }
}
