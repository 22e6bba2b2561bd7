/*
 * Tells ListAdapter which old and new inbox items are the same entry and whether a matched entry
 * needs rebinding. Notifications match by id and headers by label, and items of different kinds
 * never match.
 */
package com.allevan.interfacekit.inbox.ui

import androidx.recyclerview.widget.DiffUtil

internal class InboxDiffCallback : DiffUtil.ItemCallback<InboxAdapter.Item>() {

    override fun areItemsTheSame(oldItem: InboxAdapter.Item, newItem: InboxAdapter.Item): Boolean =
        when {
            oldItem is InboxAdapter.NotificationItem && newItem is InboxAdapter.NotificationItem -> oldItem.id == newItem.id
            oldItem is InboxAdapter.HeaderItem && newItem is InboxAdapter.HeaderItem -> oldItem.label == newItem.label
            else -> false
        }

    override fun areContentsTheSame(oldItem: InboxAdapter.Item, newItem: InboxAdapter.Item): Boolean =
        when {
            oldItem is InboxAdapter.NotificationItem && newItem is InboxAdapter.NotificationItem -> {
                // The id and onItemClicked are not compared, so a new callback alone does not
                // rebind the row.
                oldItem.title == newItem.title && oldItem.text == newItem.text && oldItem.time == newItem.time
            }
            // Headers already matched on label, the only thing they display, so their contents are
            // always equal.
            oldItem is InboxAdapter.HeaderItem && newItem is InboxAdapter.HeaderItem -> true
            else -> false
        }
}
