/*
 * Draws schedule events as a grid: one hour-label column per hour, and per stage a label strip
 * with event cards below it. configure must run before setEvents, because it sets the lateinit
 * zone provider and scope. It also sets the hour width, default duration and callbacks. Each
 * setEvents call clears and rebuilds all header and content views. It writes computedEndDate and
 * position back into each event. Cards are placed with absolute margins inside the content layout.
 * Stage labels register with the scroll view so they get its offset.
 */
package com.allevan.event.scheduleItem.ui.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allevan.core.timezone.TimezoneProvider
import com.allevan.event.colors.EventColors
import com.allevan.event.databinding.TimelineBinding
import com.allevan.event.scheduleItem.data.MyScheduleEditingInfo
import com.allevan.interfacekit.ui.dpToPx
import com.allevan.toolkit.extensions.formatZonedDateTime
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The schedule as a timeline: one row per stage (its label, then its items placed by start and
 * end time), hour labels on top, in the event's time zone.
 */
public class TimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** Told the horizontal scroll offset, e.g. to keep a label in view. */
    public interface OnScrollListener {
        /**
         * HScrollView discards the returned Int.
         */
        public fun onScroll(offset: Int): Int
    }

    private val binding = TimelineBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Pixels per hour; 90dp until configure supplies the preferred ratio.
     */
    private var hourWidth = 90.dpToPx()
    /**
     * Minutes given to an event with no end date; configure replaces it.
     */
    private var defaultDuration = 45L
    private var myScheduleEditingInfo: MyScheduleEditingInfo? = null
    private var onItemClick: (TimelineItem) -> Unit = {}
    private var onItemLongClick: (TimelineItem) -> Unit = {}
    /**
     * Reading this before configure throws, but only for a non-empty list, since an empty
     * setEvents returns before touching it.
     */
    private lateinit var timezone: TimezoneProvider
    private lateinit var coroutineScope: CoroutineScope

    /**
     * [preferredTimeRatio] is the width of an hour in dp; an item without an end lasts
     * [defaultDuration] minutes.
     */
    public fun configure(
        displayInfo: EventColors.Timeline,
        preferredTimeRatio: Int,
        defaultDuration: Int,
        myScheduleEditingInfo: MyScheduleEditingInfo?,
        onItemClick: (TimelineItem) -> Unit,
        onItemLongClick: (TimelineItem) -> Unit,
        timezone: TimezoneProvider,
        coroutineScope: CoroutineScope,
    ) {
        hourWidth = preferredTimeRatio.dpToPx()
        this.defaultDuration = defaultDuration.toLong()
        this.myScheduleEditingInfo = myScheduleEditingInfo
        this.onItemClick = onItemClick
        this.onItemLongClick = onItemLongClick
        this.timezone = timezone
        this.coroutineScope = coroutineScope
        binding.headerView.setBackgroundColor(displayInfo.stageLabel.backgroundColor)
    }

    /**
     * Lays out [events]. An event ends at its end, else [defaultDuration] after its start, and
     * lasts at least 30 minutes.
     */
    public fun setEvents(events: List<TimelineEvent>) {
        binding.headerLayout.removeAllViews()
        binding.contentLayout.removeAllViews()
        // Old stage labels are dropped as listeners so removed views stop receiving scroll
        // offsets.
        binding.hScrollView.scrollListeners.clear()
        // With no events the grid stays empty, and no computedEndDate is written.
        if (events.isEmpty()) return
        events.forEach {
            val shortest = it.startDate.plusMinutes(30)
            // With a 10:00 start: no end and 45 default gives 10:45 (kept); an end at 10:20, or
            // exactly 10:30, is not after 10:30 and becomes 10:30.
            it.computedEndDate = (it.endDate ?: it.startDate.plusMinutes(defaultDuration)).takeIf { end -> end.isAfter(shortest) } ?: shortest
        }
        // Truncating in the event's zone aligns the grid with local hours: an earliest start at
        // 10:20 gives a 10:00 grid start.
        val start = events.minOf { it.startDate }.withZoneSameInstant(timezone.zoneId).truncatedTo(ChronoUnit.HOURS)
        val end = events.maxOf { it.computedEndDate }
        var hour = start
        // The end is not rounded. Grid start 10:00 with end 12:15 gives labels 10, 11 and 12, but
        // end 12:00 gives only 10 and 11.
        while (hour.isBefore(end)) {
            binding.headerLayout.addView(AppCompatTextView(context).apply {
                text = hour.formatZonedDateTime(null, FormatStyle.SHORT, timezone.zoneId)
                width = hourWidth
            })
            hour = hour.plusHours(1)
        }
        val rowHeight = 96.dpToPx()
        val labelHeight = 32.dpToPx()
        // groupBy keeps the order in which stage ids first appear, so the rows follow the input
        // order, not the stage names.
        events.groupBy { it.stageId }.values.forEachIndexed { row, stageEvents ->
            val label = TimelineStageLabelView(context).apply { setup(stageEvents.first().stageLabel.orEmpty(), 0) }
            // The label strip spans every hour column, i.e. header child count times hourWidth, at
            // the top of its 96dp row.
            binding.contentLayout.addView(label, place(0, row * rowHeight, hourWidth * (binding.headerLayout.childCount), labelHeight))
            binding.hScrollView.scrollListeners += label
            stageEvents.forEach { event ->
                event.position = row
                val view = TimelineScheduleItemView(context)
                // Minutes come as Long, so the product cannot overflow Int before dividing. With
                // hourWidth 270px and grid start 10:00, a 10:30 start gives 30*270/60 = 135px.
                val left = (minutes(start, event.startDate) * hourWidth / 60).toInt()
                val width = (minutes(event.startDate, event.computedEndDate) * hourWidth / 60).toInt()
                // Cards sit under their row's 32dp label, leaving 64dp of height.
                binding.contentLayout.addView(view, place(left, row * rowHeight + labelHeight, width, rowHeight - labelHeight))
                // Card content is filled in a coroutine after the card is placed; taps are
                // reported with the event's id wrapped in TimelineItem.
                coroutineScope.launch {
                    view.setup(event, myScheduleEditingInfo, coroutineScope, timezone,
                        { onItemClick(TimelineItem(it.id)) }, { onItemLongClick(TimelineItem(it.id)) })
                }
            }
        }
    }

    /**
     * Partial minutes are dropped.
     */
    private fun minutes(from: ZonedDateTime, to: ZonedDateTime) = Duration.between(from, to).toMinutes()

    /**
     * Positions a child by start and top margins from the parent's top-start corner, with a fixed
     * width and height.
     */
    private fun place(left: Int, top: Int, width: Int, height: Int) = ConstraintLayout.LayoutParams(width, height).apply {
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        marginStart = left
        topMargin = top
    }
}
