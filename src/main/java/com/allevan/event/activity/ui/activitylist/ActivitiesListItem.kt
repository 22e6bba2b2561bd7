/*
 * Defines the two row kinds of the activities list: a card for one activity, which is also a
 * FavoriteItem keyed by itemId, and a holder for a widget collection. Each class writes equals,
 * hashCode and toString by hand and compares every property, so instances built from the same
 * values are equal and hash alike.
 */
package com.allevan.event.activity.ui.activitylist

import com.allevan.interfacekit.favorites.FavoriteItem
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView

sealed interface ActivitiesListItem {
    class CardItem(
        override val itemId: Long,
        val name: String,
        val subtitle: String?,
        val photo: String?,
        val order: Int?,
        val isFavorite: Boolean?,
    ) : ActivitiesListItem, FavoriteItem {

        /**
         * Nullable properties use null-safe comparison, so two nulls match, while null against any
         * value does not.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CardItem) return false
            if (itemId != other.itemId) return false
            if (name != other.name) return false
            if (subtitle != other.subtitle) return false
            if (photo != other.photo) return false
            if (order != other.order) return false
            if (isFavorite != other.isFavorite) return false
            return true
        }

        override fun hashCode(): Int {
            // A null property adds 0. For example, itemId 5, an empty name and all other
            // properties null give 5, 155, 4805, 148955, 4617605 and then 143145755. Larger values
            // wrap silently in Int.
            var result = itemId.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + (photo?.hashCode() ?: 0)
            result = 31 * result + (order?.hashCode() ?: 0)
            result = 31 * result + (isFavorite?.hashCode() ?: 0)
            return result
        }


        override fun toString(): String {
            // The text starts with "Card(" rather than the class name.
            return "Card(" +
                    "itemId=$itemId, " +
                    "name=$name, " +
                    "subtitle=$subtitle, " +
                    "photo=$photo, " +
                    "order=$order, " +
                    "isFavorite=$isFavorite)"
        }
    }

    class WidgetCollectionHolder(
        val key: Int,
        val widgets: List<WidgetCollectionView.WidgetItem>,
    ) : ActivitiesListItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WidgetCollectionHolder) return false
            if (key != other.key) return false
            // List equality compares the elements in order using their own equals, so the same
            // widgets in a different order are not equal.
            if (widgets != other.widgets) return false
            return true
        }

        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + widgets.hashCode()
            return result
        }

        override fun toString(): String {
            return "WidgetCollectionHolder(key=$key, widgets=$widgets)"
        }
    }
}
