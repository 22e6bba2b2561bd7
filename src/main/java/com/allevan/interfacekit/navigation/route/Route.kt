package com.allevan.interfacekit.navigation.route

import com.allevan.interfacekit.commands.CommandInfo
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Represents a navigation route within the application.
 */
@Serializable(with = RouteSerializer::class)
public sealed class Route {

    /**
     * Represents a push navigation route.
     *
     * @property feature The feature information related to the navigation.
     * @property addToBackStack Whether the pushed feature is added to the back stack.
     */
    @Serializable
    public class Push(
        public val feature: FeatureInfo,
        public val addToBackStack: Boolean = true,
    ) : Route() {
        /**
         * Required makes mode appear in every encoded Push and makes decoding fail when it is
         * absent. Without it, the default value would be left out of the output when
         * encodeDefaults is false, which is the library default.
         */
        @Required
        public val mode: String = "push"

        /**
         * Compares this [Push] instance with another object for equality.
         *
         * @param other The object to compare.
         * @return `true` if [other] is a [Push] with equal [feature] and [addToBackStack] properties, `false` otherwise.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Push) return false

            // The mode property is left out of equality because it holds the same constant for
            // every instance. Only the constructor properties decide equality.
            if (feature != other.feature) return false
            if (addToBackStack != other.addToBackStack) return false

            return true
        }

        /**
         * Computes the hash code for this [Push] instance based on its [feature] and [addToBackStack] properties.
         *
         * @return The hash code for this [Push] instance.
         */
        override fun hashCode(): Int {
            // This hash must match equals, so it combines only feature and addToBackStack. For
            // example, a feature hash of 10 with addToBackStack true gives 10 * 31 + 1 = 311, and
            // with false gives 310.
            return feature.hashCode() * 31 + (if (addToBackStack) 1 else 0)
        }
        override fun toString(): String {
            return "Push(feature=$feature, addToBackStack=$addToBackStack)"
        }
    }

    /**
     * Represents a present navigation route.
     *
     * @property feature The feature information related to the navigation.
     */
    @Serializable
    public class Present(public val feature: FeatureInfo) : Route() {
        /**
         * As with Push, Required keeps mode in the encoded form even though it equals its default.
         */
        @Required
        public val mode: String = "present"

        /**
         * Compares this [Present] instance with another object for equality.
         *
         * @param other The object to compare.
         * @return `true` if [other] is a [Present] with an equal [feature] property, `false` otherwise.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Present) return false

            if (feature != other.feature) return false

            return true
        }

        /**
         * Computes the hash code for this [Present] instance based on its [feature] property.
         *
         * @return The hash code for this [Present] instance.
         */
        override fun hashCode(): Int {
            // Only feature is hashed, matching equals, which compares only feature.
            return feature.hashCode()
        }
        override fun toString(): String {
            return "Present(feature=$feature)"
        }
    }

    /**
     * Represents an external navigation route.
     *
     * @property url The URL to handle externally.
     * @property analytics Optional analytics data to associate with the external URL.
     */
    @Serializable
    public class External(
        public val url: String,
        public val analytics: Analytics? = null,
    ) : Route() {
        /**
         * Required keeps mode in the encoded form, where it would otherwise be omitted as a
         * default.
         */
        @Required
        public val mode: String = "external"

        /**
         * Represents optional analytics to apply when the external URL is handled.
         *
         * @property screenName Screen name to associate with the external navigation.
         */
        @Serializable
        public class Analytics(
            public val screenName: String
        ) {

            /**
             * Compares this [Analytics] instance with another object for equality.
             *
             * @param other The object to compare.
             * @return `true` if [other] is an [Analytics] with an equal [screenName] property, `false` otherwise.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Analytics) return false

                if (screenName != other.screenName) return false

                return true
            }

            /**
             * Computes the hash code for this [Analytics] instance based on its [screenName] property.
             *
             * @return The hash code for this [Analytics] instance.
             */
            override fun hashCode(): Int {
                // Two Analytics with the same screenName hash alike, as equals requires.
                return screenName.hashCode()
            }
            override fun toString(): String {
                return "Analytics(screenName=$screenName)"
            }
        }

        /**
         * Compares this [External] instance with another object for equality.
         *
         * @param other The object to compare.
         * @return `true` if [other] is an [External] with equal [url] and [analytics] properties, `false` otherwise.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is External) return false

            if (url != other.url) return false
            // A null analytics equals only another null analytics.
            if (analytics != other.analytics) return false

            return true
        }

        /**
         * Computes the hash code for this [External] instance based on its [url] and [analytics] properties.
         *
         * @return The hash code for this [External] instance.
         */
        override fun hashCode(): Int {
            var result = url.hashCode()
            // A null analytics adds 0, so the result is 31 times the url hash. A url hash of 5
            // with no analytics gives 155.
            result = 31 * result + (analytics?.hashCode() ?: 0)
            return result
        }
        override fun toString(): String {
            return "External(url=$url, analytics=$analytics)"
        }
    }

    /**
     * Represents an execute navigation route.
     *
     * @property command The command to be executed.
     */
    @Serializable
    public class Execute(public val command: CommandInfo) : Route() {
        /**
         * Required keeps mode in the encoded form, where it would otherwise be omitted as a
         * default.
         */
        @Required
        public val mode: String = "execute"

        /**
         * Compares this [Execute] instance with another object for equality.
         *
         * @param other The object to compare.
         * @return `true` if [other] is an [Execute] with an equal [command] property, `false` otherwise.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Execute) return false

            if (command != other.command) return false

            return true
        }

        /**
         * Computes the hash code for this [Execute] instance based on its [command] property.
         *
         * @return The hash code for this [Execute] instance.
         */
        override fun hashCode(): Int {
            // Only command is hashed, matching equals.
            return command.hashCode()
        }
        override fun toString(): String {
            return "Execute(command=$command)"
        }
    }
}
