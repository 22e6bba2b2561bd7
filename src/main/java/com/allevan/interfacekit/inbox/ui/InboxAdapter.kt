/*
 * Feeds a RecyclerView with an inbox made of date header rows and notification rows, diffing
 * submitted lists with InboxDiffCallback. getItemViewType maps each item class to a view type,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder casts the item to the
 * type that holder expects. Each holder applies colors and fonts once when created, and bind only
 * fills in text and click state. All times are shown in the adapter's timezone and measured
 * against the current time in that zone.
 */
package com.allevan.interfacekit.inbox.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.color.currentColors
import com.allevan.interfacekit.color.header
import com.allevan.interfacekit.color.notification
import com.allevan.interfacekit.common.setOnRippleClick
import com.allevan.interfacekit.databinding.FrameTextBinding
import com.allevan.interfacekit.databinding.TextRowBinding
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.textstyle.currentStyles
import com.allevan.interfacekit.textstyle.header
import com.allevan.interfacekit.textstyle.notification
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.setStringOrHide
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.extensions.isPreviousDay
import com.allevan.toolkit.extensions.isSameDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Day boundaries for today and yesterday, and the clock times shown, follow this zone rather than
 * the device zone.
 */
public class InboxAdapter(private val inboxTimezone: ZoneId) : ListAdapter<InboxAdapter.Item, RecyclerView.ViewHolder>(InboxDiffCallback()) {

    public fun isHeader(itemPosition: Int): Boolean {
        return getItem(itemPosition) is HeaderItem
    }

    /**
     * Item is an open interface, so submitting any other implementation fails here, before a
     * holder is created.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is HeaderItem -> HEADER_TYPE
            is NotificationItem -> NOTIFICATION_TYPE
            else -> throw IllegalArgumentException("Item $item is not handled by the adapter.")
        }
    }

    /**
     * The casts depend on getItemViewType having chosen the holder from the same item class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder) {
        is HeaderViewHolder -> holder.bind(getItem(position) as HeaderItem)
        is NotificationViewHolder -> holder.bind(getItem(position) as NotificationItem)
        else -> throw IllegalArgumentException("Unknown view holder $holder")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HEADER_TYPE -> HeaderViewHolder(TextRowBinding.inflate(inflater, parent, false))
            // Passing false leaves attaching the view to RecyclerView.
            NOTIFICATION_TYPE -> NotificationViewHolder(FrameTextBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Unknown viewType $viewType")
        }
    }

    /**
     * These getters read the current palette and styles on each access, so only holders created
     * later pick up a change; existing holders keep their init styling.
     */
    private val colors get() = ColorPalette.currentColors
    private val textStyles: TextStyles.Styles get() = TextStyles.currentStyles

    private inner class HeaderViewHolder(private val binding: TextRowBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.divider.setBackgroundColor(colors.header.dividerColor)
            with(binding.textView) {
                setTextColor(colors.header.textColor)
                setBackgroundColor(colors.header.backgroundColor)
                applyTextViewFont(textStyles.header.text)
            }
        }

        internal fun bind(header: HeaderItem) {
            val context = binding.root.context
            // The label is converted to the inbox zone first, so the same instant can fall on a
            // different date than in its own zone.
            val time = header.label.withZoneSameInstant(inboxTimezone)
            binding.textView.text = formatDate(context, time)
        }

        private fun formatDate(context: Context, time: ZonedDateTime): String {
            val now = ZonedDateTime.now(inboxTimezone)
            // For today or yesterday, the relative string's "day, time" form is cut at the first
            // ", ", so "Yesterday, 3:15 PM" becomes "Yesterday".
            return if (now.isSameDate(time) || time.isPreviousDay(now)) {
                DateUtils
                    .getRelativeDateTimeString(context, time.toInstant().toEpochMilli(), DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_SHOW_WEEKDAY)
                    .split(", ")
                    .first()
            } else {
                // Older dates use the medium localized date pattern in the app locale.
                time.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(AppHolder.app.locale))
            }
        }
    }

    private inner class NotificationViewHolder(
        private val binding: FrameTextBinding
    ): RecyclerView.ViewHolder(binding.root) {

        init {
            with(binding.root) {
                // The white drawable is tinted with the palette's notification tint list, so the
                // tint decides the color shown, including any state-dependent colors.
                background = ColorDrawable(Color.WHITE).apply {
                    colors.notification.background.let { setTintList(it) }
                }
            }
            binding.captionText.apply {
                setTextColor(colors.notification.captionColor)
                applyTextViewFont(textStyles.notification.caption)
            }
            binding.titleText.apply {
                setTextColor(colors.notification.titleColor)
                applyTextViewFont(textStyles.notification.title)
            }
            with(binding.subtitleText) {
                setTextColor(colors.notification.subtitleColor)
                applyTextViewFont(textStyles.notification.subtitle)
            }
        }

        /**
         * Views are recycled, so both branches below set image visibility and the click listener
         * to undo a previous binding.
         */
        internal fun bind(item: NotificationItem) {
            binding.also {
                it.captionText.text = item.title
                it.titleText.setStringOrHide(item.text)
                val context = itemView.context
                // The time string must be in ISO zoned date-time form; ZonedDateTime.parse throws
                // DateTimeParseException otherwise.
                val time = ZonedDateTime.parse(item.time).withZoneSameInstant(inboxTimezone)
                it.subtitleText.text = formatTime(context, time)

                val imageView = it.imageView
                val onItemClicked = item.onItemClicked
                if (onItemClicked != null) {
                    imageView.visibility = View.VISIBLE
                    imageView.setColorFilter(colors.notification.imageColor)
                    // The callback receives the item id, not its position.
                    it.root.setOnRippleClick { onItemClicked(item.id) }
                } else {
                    imageView.visibility = View.GONE
                    it.root.setOnClickListener(null)
                }
            }
        }

        /**
         * Example with now at 14:00 on the same date: 09:00 or 14:30 is before 15:00, so it takes
         * the first branch with the leading part of a minute-level relative string. 16:00 is
         * before 18:00 but not 15:00, so it takes the second branch with the trailing part of an
         * hour-level string. 19:00, or any other date, gets the short localized clock time.
         */
        private fun formatTime(context: Context, time: ZonedDateTime): String {
            val now = ZonedDateTime.now(inboxTimezone)
            val toEpochMilli = time.toInstant().toEpochMilli()
            return when {
                now.isSameDate(time) && time.isBefore(now.plusHours(1)) -> DateUtils.getRelativeDateTimeString(context, toEpochMilli, DateUtils.MINUTE_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_TIME)
                    .split(", ").first()
                now.isSameDate(time) && time.isBefore(now.plusHours(4)) -> DateUtils.getRelativeDateTimeString(context, toEpochMilli, DateUtils.HOUR_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_TIME)
                    .split(", ").last()
                else -> time.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(AppHolder.app.locale))
            }
        }
    }

    public interface Item

    /**
     * The time is kept as text and parsed on every bind, and a null onItemClicked makes the row
     * non-clickable and hides its image.
     */
    public data class NotificationItem(
        val id: String,
        val time: String,
        val title: String,
        val text: String?,
        val onItemClicked: ((String) -> Unit)?
    ) : Item

    /**
     * The label instant decides which date the header shows, once converted to the inbox zone.
     */
    public data class HeaderItem(val label: ZonedDateTime) : Item

    private companion object {
        /**
         * These view type values are matched in both getItemViewType and onCreateViewHolder.
         */
        const val NOTIFICATION_TYPE: Int = 0
        private const val HEADER_TYPE: Int = 1
    }
}
