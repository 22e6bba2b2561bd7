/*
 * Shows the activity cards. Every bind reads the current colours and text styles from EventColors
 * and EventTextStyles. Images and icons load in the hosting fragment's view lifecycle scope. The
 * My Activities mark is picked from the item's isFavorite state. A tap only hands the card to
 * onItemClicked; the adapter never changes My Activities itself.
 */
package com.allevan.event.activity.ui.activitylist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.allevan.event.R
import com.allevan.event.activity.FavoriteIcons
import com.allevan.event.colors.EventColors
import com.allevan.event.databinding.ItemCardBinding
import com.allevan.event.textstyle.EventTextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.setImageFrom

/**
 * The activity cards: image (when [displayImages]), name, subtitle and, with [favoriteIcons], the
 * My Activities mark. A tap hands the card to [onItemClicked].
 */
class ActivitiesListAdapter(
    private val fragment: Fragment,
    private val displayImages: Boolean,
    private val favoriteIcons: FavoriteIcons?,
    private val onItemClicked: (ActivitiesListItem.CardItem) -> Unit,
) : ListAdapter<ActivitiesListItem, ActivitiesListAdapter.CardHolder>(ActivityItemDiffCallback()) {

    class CardHolder(val binding: ItemCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
        CardHolder(ItemCardBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false)))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        /**
         * Every list element must be a CardItem; any other ActivitiesListItem subtype would throw
         * a ClassCastException here.
         */
        val item = getItem(position) as ActivitiesListItem.CardItem
        /**
         * The scope is read on each bind, so binding needs the fragment's view to exist, and loads
         * stop when that view is destroyed.
         */
        val scope = fragment.viewLifecycleOwner.lifecycleScope
        with(holder.binding) {
            val colors = EventColors.current
            val textStyles = EventTextStyles.current.card
            title.text = item.name
            title.setTextColor(colors.detail.text)
            title.applyTextViewFont(textStyles.title)
            subtitle.text = item.subtitle
            subtitle.isVisible = item.subtitle != null
            subtitle.applyTextViewFont(textStyles.subtitle)
            // The card's detail line is never used in this list.
            detail.isVisible = false
            // The image is hidden both when the list turns images off and when the card has no
            // photo.
            image.isVisible = displayImages && item.photo != null
            if (image.isVisible) image.setImageFrom(item.photo, scope)
            // With icons configured, isFavorite true shows the remove icon and false or null shows
            // the add icon; without favoriteIcons, icon is null and the avatar below is hidden.
            val icon = favoriteIcons?.let { if (item.isFavorite == true) it.remove else it.add }
            avatar.isVisible = icon != null
            icon?.let {
                avatar.contentDescription = it.accessibilityLabel
                avatar.setImageFrom(it.icon, scope)
            }
            // The whole card is the tap target; the caller decides whether a tap opens the
            // activity or toggles the mark.
            root.setOnClickListener { onItemClicked(item) }
        }
    }
}
