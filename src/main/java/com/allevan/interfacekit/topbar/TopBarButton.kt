/*
 * Models the buttons a top bar can show as a sealed hierarchy of image and text buttons, each
 * optionally carrying an OnTap with a route link and analytics. The base type is serialized
 * through TopBarButtonSerializer, while each subclass and OnTap are also annotated serializable.
 * Each class defines value equality by hand, and the subclasses' equals, hashCode and toString
 * leave out the type field, so two buttons differing only in type compare equal and print alike.
 */
package com.allevan.interfacekit.topbar

import kotlinx.serialization.Serializable

@Serializable(TopBarButtonSerializer::class)
sealed class TopBarButton {
    @Serializable
    class ImageButton(
        val imageName: String,
        val accessibilityLabel: String? = null,
        val shouldColor: Boolean,
        val onTap: OnTap? = null,
        val type: String,
    ) : TopBarButton() {
        /**
         * Compares image name, label, colouring flag and tap action, but not type.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ImageButton) return false

            if (imageName != other.imageName) return false
            if (accessibilityLabel != other.accessibilityLabel) return false
            if (shouldColor != other.shouldColor) return false
            if (onTap != other.onTap) return false

            return true
        }

        /**
         * Uses the same fields as equals with the multiply-by-31 scheme, counting null as 0 and
         * the flag as 1 or 0, so equal buttons hash alike.
         */
        override fun hashCode(): Int {
            var result = imageName.hashCode()
            result = 31 * result + (accessibilityLabel?.hashCode() ?: 0)
            result = 31 * result + (if (shouldColor) 1 else 0)
            result = 31 * result + (onTap?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ImageButton(imageName=$imageName, accessibilityLabel=$accessibilityLabel, shouldColor=$shouldColor, onTap=$onTap)"
        }
    }

    @Serializable
    class TextButton(
        val text: String,
        val onTap: OnTap? = null,
        val type: String,
    ) : TopBarButton() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is TextButton) return false

            if (text != other.text) return false
            if (onTap != other.onTap) return false

            return true
        }

        /**
         * For text "A" and no onTap, this gives 65 × 31 + 0 = 2015.
         */
        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + (onTap?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TextButton(text=$text, onTap=$onTap)"
        }
    }

    @Serializable
    class OnTap(
        val routeLink: String,
        val analytics: TopBarData.Analytics?,
    ) {
        /**
         * Two taps match when their route links match and their analytics compare equal, which
         * includes both analytics being null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is OnTap) return false

            if (routeLink != other.routeLink) return false
            if (analytics != other.analytics) return false

            return true
        }

        override fun hashCode(): Int {
            var result = routeLink.hashCode()
            result = 31 * result + (analytics?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "OnTap(routeLink=$routeLink, analytics=$analytics)"
        }
    }
}
