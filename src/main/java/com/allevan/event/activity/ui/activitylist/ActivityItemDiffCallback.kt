/*
 * Lets DiffUtil match and compare activity list items: cards match by itemId, widget holders by
 * key, and any other item by its class.
 */
package com.allevan.event.activity.ui.activitylist

import androidx.recyclerview.widget.DiffUtil

class ActivityItemDiffCallback : DiffUtil.ItemCallback<ActivitiesListItem>() {
    override fun areItemsTheSame(
        oldItem: ActivitiesListItem,
        newItem: ActivitiesListItem,
    ): Boolean {
        if (oldItem is ActivitiesListItem.CardItem && newItem is ActivitiesListItem.CardItem) {
            return oldItem.itemId == newItem.itemId
        }
        if (oldItem is ActivitiesListItem.WidgetCollectionHolder &&
            newItem is ActivitiesListItem.WidgetCollectionHolder
        ) {
            return oldItem.key == newItem.key
        }
        // Any other pairing matches only when both items share a class, so items of differing
        // kinds never match.
        return oldItem::class == newItem::class
    }

    override fun areContentsTheSame(
        oldItem: ActivitiesListItem,
        newItem: ActivitiesListItem,
    ): Boolean {
        if (oldItem is ActivitiesListItem.CardItem && newItem is ActivitiesListItem.CardItem) {
            // A card counts as changed when it differs by equality or when hasContentChanged
            // reports a different isFavorite.
            return oldItem == newItem && !hasContentChanged(oldItem, newItem)
        }
        if (oldItem is ActivitiesListItem.WidgetCollectionHolder &&
            newItem is ActivitiesListItem.WidgetCollectionHolder
        ) {
            return oldItem.widgets == newItem.widgets
        }
        // Items other than cards and widget holders never report changed contents once matched.
        return true
    }

    fun hasContentChanged(
        oldItem: ActivitiesListItem.CardItem,
        newItem: ActivitiesListItem.CardItem,
    ): Boolean =
        oldItem.isFavorite != newItem.isFavorite
}
