/*
 * Holds the parameters of a widget that shows an image with a title, an optional body and an
 * optional tap action, and plugs them into KiboSerializable through kotlinx.serialization.
 * Equality, hashing and toString are value-based over every property and reach down into the
 * nested OnTap and Analytics classes.
 */
package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class ImageWithLabelWidgetParameters(
    val imageName: String,
    val title: String,
    val body: String? = null,
    val onTap: OnTap? = null,
) : KiboSerializable<ImageWithLabelWidgetParameters> {

    override fun getSerializer(): KSerializer<ImageWithLabelWidgetParameters> = serializer()

    /**
     * Delegates to the interface's default, and getJson below does the same.
     */
    override fun toSerializedString(): String = super.toSerializedString()

    override fun getJson(): Json = super.getJson()

    /**
     * Two instances are equal only when all four properties match; the nullable body and onTap
     * match when both are null or both are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageWithLabelWidgetParameters) return false

        if (imageName != other.imageName) return false
        if (title != other.title) return false
        if (body != other.body) return false
        if (onTap != other.onTap) return false

        return true
    }

    /**
     * Uses the 31-multiplier scheme over the same properties as equals, with a null body or onTap
     * adding 0, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = imageName.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (onTap?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ImageWithLabelWidgetParameters(" +
            "imageName=$imageName, " +
            "title=$title, " +
            "body=$body, " +
            "onTap=$onTap)"
    }

    /**
     * Equality here depends on routeLink and on the nested Analytics value, so
     * ImageWithLabelWidgetParameters equality depends on both too.
     */
    @Serializable
    class OnTap (
        val routeLink: String,
        val analytics: Analytics
    ) {
        @Serializable
        class Analytics (
            val itemName: String
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Analytics) return false

                if (itemName != other.itemName) return false

                return true
            }

            override fun hashCode(): Int {
                return itemName.hashCode()
            }

            override fun toString(): String {
                return "Analytics(" +
                    "itemName=$itemName)"
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnTap) return false

            if (routeLink != other.routeLink) return false
            if (analytics != other.analytics) return false

            return true
        }

        /**
         * Combines the routeLink hash with the analytics hash, which is the itemName hash.
         */
        override fun hashCode(): Int {
            var result = routeLink.hashCode()
            result = 31 * result + analytics.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnTap(" +
                "routeLink=$routeLink, " +
                "analytics=$analytics)"
        }
    }
}
