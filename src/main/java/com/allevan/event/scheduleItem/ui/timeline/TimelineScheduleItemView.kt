/*
 * Draws one schedule item card on the timeline. The card's layout is inflated off the main thread
 * when the view is created. setup suspends until that inflation has finished, then binds the
 * title, date range, add or remove icon, background and click handlers. Every color and font comes
 * from either the my-schedule theme or the normal card theme, according to isInMySchedule. An item
 * with no end date gets a fading background instead of a bordered one.
 */
package com.allevan.event.scheduleItem.ui.timeline

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.content.ContextCompat
import com.allevan.core.timezone.TimezoneProvider
import com.allevan.event.DrawableIds
import com.allevan.event.LayoutIds
import com.allevan.event.ViewIds
import com.allevan.event.colors.EventColors
import com.allevan.event.databinding.ItemHeaderBinding
import com.allevan.event.scheduleItem.data.MyScheduleEditingInfo
import com.allevan.event.textstyle.EventTextStyles
import com.allevan.interfacekit.common.onClick
import com.allevan.interfacekit.textstyle.subsystem.IkFont
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.dpToPx
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.toolkit.extensions.formatZonedDateTime
import java.time.format.FormatStyle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal class TimelineScheduleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Assigned only inside the inflation callback; touching it before setupDone completes throws.
     */
    lateinit var binding: ItemHeaderBinding

    private val asyncLayoutInflater = AsyncLayoutInflater(context)

    /**
     * Completed once the inflated layout has been added. setup awaits it, so calls made before
     * inflation finishes wait instead of failing.
     */
    private val setupDone = CompletableDeferred<Boolean>()

    /**
     * These are getters, not stored values, so each setup reads whatever theme is current at that
     * moment.
     */
    private val myScheduleCardColors get() = EventColors.current.timeline.myScheduleCard
    private val myScheduleTextStyles get() = EventTextStyles.current.timeline.myScheduleCard
    private val normalCardColors get() = EventColors.current.timeline.normalCard
    private val normalTextStyles get() = EventTextStyles.current.timeline.normalCard

    init {
        // AsyncLayoutInflater delivers this callback on the main thread, so adding the view here
        // is allowed.
        asyncLayoutInflater.inflate(LayoutIds.item_header, null) { view: View, _: Int, _: ViewGroup? ->
            binding = ItemHeaderBinding.bind(view)
            addView(binding.root)
            setupDone.complete(true)
        }
    }

    suspend fun setup(
        item: TimelineEvent,
        myScheduleEditingInfo: MyScheduleEditingInfo?,
        lifecycleScope: CoroutineScope,
        timezoneProvider: TimezoneProvider,
        onItemClick: (TimelineEvent) -> Unit,
        onAddRemoveMyScheduleItemClicked: (TimelineEvent) -> Unit
    ) {
        if (!setupDone.await()) return

        with(binding) {
            titleView.text = item.name
            val titleFont: IkFont
            if (item.isInMySchedule) {
                titleView.setTextColor(myScheduleCardColors.titleColor)
                titleFont = myScheduleTextStyles.title
            } else {
                titleView.setTextColor(normalCardColors.titleColor)
                titleFont = normalTextStyles.title
            }
            titleView.applyTextViewFont(titleFont)

            // With no end date this gives only the formatted start. With an end date it gives
            // start, a spaced dash, then end, both in SHORT style and the provider's zone.
            val formattedDate =
                "${item.startDate.formatZonedDateTime(null, FormatStyle.SHORT, timezoneProvider.zoneId)}${if (item.endDate == null) "" else " - ${item.endDate?.formatZonedDateTime(null, FormatStyle.SHORT, timezoneProvider.zoneId)}"}"
            subtitleView.text = formattedDate
            val subtitleFont: IkFont
            if (item.isInMySchedule) {
                subtitleView.setTextColor(myScheduleCardColors.subtitleColor)
                subtitleFont = myScheduleTextStyles.subtitle
            } else {
                subtitleView.setTextColor(normalCardColors.subtitleColor)
                subtitleFont = normalTextStyles.subtitle
            }
            subtitleView.applyTextViewFont(subtitleFont)

            // Hidden when there is no editing info, though the click listener is still attached
            // either way.
            iconView.visibility = if (myScheduleEditingInfo != null) View.VISIBLE else View.GONE
            iconView.onClick {
                onAddRemoveMyScheduleItemClicked(item)
            }
            // Items already in my schedule show the remove icon and others the add icon. A null
            // URL clears any image left by an earlier setup.
            val iconUrl = if (item.isInMySchedule) {
                myScheduleEditingInfo?.removeIcon
            } else {
                myScheduleEditingInfo?.addIcon
            }
            if (iconUrl != null) {
                iconView.setImageFrom(iconUrl, lifecycleScope)
            } else {
                iconView.setImageDrawable(null)
            }
            iconView.setColorFilter(if (item.isInMySchedule) myScheduleCardColors.iconColor else normalCardColors.iconColor)

            val backgroundColor: ColorStateList
            val borderColor: Int
            if (item.isInMySchedule) {
                backgroundColor = myScheduleCardColors.background.colorStateList
                borderColor = myScheduleCardColors.borderColor
            } else {
                backgroundColor = normalCardColors.background.colorStateList
                borderColor = normalCardColors.borderColor
            }
            setBackground(
                createBackground(
                    backgroundColor,
                    borderColor,
                    hasEndTime = item.endDate != null
                )
            )

            // The whole card is clickable, separate from the icon's add or remove action.
            onClick {
                onItemClick(item)
            }
        }
    }

    private fun createBackground(
        backgroundColor: ColorStateList,
        borderColor: Int,
        hasEndTime: Boolean
    ): Drawable {
        // A 4 dp corner radius is shared by both background variants.
        val cornerRadius = 4f.dpToPx().toFloat()
        return if (!hasEndTime) {
            val layerDrawable =
                ContextCompat.getDrawable(context, DrawableIds.timeline_item_no_end_background)?.mutate() as LayerDrawable
            with(layerDrawable.findDrawableByLayerId(ViewIds.border_layer) as GradientDrawable) {
                // Three stops ending in 0, which is fully transparent, so border and fill fade out
                // toward the far end for items without an end time.
                colors = intArrayOf(borderColor, borderColor, 0)
                this.cornerRadius = cornerRadius
            }
            with(layerDrawable.findDrawableByLayerId(ViewIds.background_layer) as GradientDrawable) {
                colors = intArrayOf(backgroundColor.defaultColor, backgroundColor.defaultColor, 0)
                this.cornerRadius = cornerRadius
            }
            layerDrawable
        } else {
            // Items with an end time get a solid fill with a 1 dp border.
            GradientDrawable().apply {
                setColor(backgroundColor)
                setStroke(1f.dpToPx(), borderColor)
                this.cornerRadius = cornerRadius
            }.mutate()
        }
    }
}
