/*
 * Backs the schedule list's RecyclerView. Each row picks a view type from its item class, then a
 * holder whose binding matches that type. Start-time headers and time rows share one divided-row
 * layout. Schedule items become cards whose footer shows name, stage and time range. Widget
 * collections are bound in a coroutine on [scope]. Taps are not handled here: they call [open] and
 * [toggle], so the caller decides what opening an item or changing My Schedule does.
 */
package com.allevan.event.scheduleItem.ui.schedule

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.allevan.core.timezone.TimezoneProvider
import com.allevan.event.databinding.CardWithFooterBinding
import com.allevan.event.databinding.DividedItemBinding
import com.allevan.event.scheduleItem.data.MyScheduleEditingInfo
import com.allevan.event.scheduleItem.viewmodel.ScheduleListItem
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.extensions.formatZonedDateTime
import java.time.format.FormatStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The schedule list: start-time rows, item cards (a tap runs [open], the My Schedule icon
 * [toggle]) and widget collections reported under [screenName].
 */
public class ScheduleListAdapter(
    private val toggle: (ScheduleListItem.ScheduleItem) -> Unit,
    private val open: (ScheduleListItem.ScheduleItem) -> Unit,
    private val scope: CoroutineScope,
    private val myScheduleEditing: MyScheduleEditingInfo?,
    private val defaultUI: String,
    private val fragment: Fragment,
    private val screenName: String,
) : ListAdapter<ScheduleListItem, RecyclerView.ViewHolder>(ScheduleItemDiffCallback()) {

    /**
     * Resolved from the app's resolver on the first card bind, not at construction; its zone is
     * read again on every bind.
     */
    private val timezone: TimezoneProvider by lazy { AppHolder.app.resolve<TimezoneProvider>() }

    /**
     * Pairs a holder's view with whatever builds it: a generated binding, or for widget rows the
     * view itself, which acts as its own binding.
     */
    private class Holder<B>(val binding: B, view: android.view.View) : RecyclerView.ViewHolder(view)

    /**
     * Header and TimeItem both fall to TIME, since both render as one divided text row; any other
     * subclass would land there too.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ScheduleListItem.ScheduleItem -> ITEM
        is ScheduleListItem.WidgetCollection -> WIDGETS
        else -> TIME
    }

    /**
     * The type-to-binding pairing here must match the casts in onBindViewHolder, or binding fails
     * with a ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM -> CardWithFooterBinding.inflate(inflater, parent, false).let { Holder(it, it.root) }
            // WidgetCollectionView is built in code rather than inflated, so it is both the
            // holder's view and its binding.
            WIDGETS -> WidgetCollectionView(parent.context).let { Holder(it, it) }
            else -> DividedItemBinding.inflate(inflater, parent, false).let { Holder(it, it.root) }
        }
    }

    /**
     * Each branch casts the holder's binding to the type created for the item's view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding a widget row launches a coroutine that collects the flow returned by bind, so
        // the collection lasts until that flow ends or [scope] is cancelled.
        when (val item = getItem(position)) {
            is ScheduleListItem.ScheduleItem -> ((holder as Holder<*>).binding as CardWithFooterBinding).bind(item)
            is ScheduleListItem.WidgetCollection -> scope.launch {
                ((holder as Holder<*>).binding as WidgetCollectionView).bind(null, item.widgets, fragment, screenName).collect()
            }
            is ScheduleListItem.Header -> ((holder as Holder<*>).binding as DividedItemBinding).bindTime(item.title)
            is ScheduleListItem.TimeItem -> ((holder as Holder<*>).binding as DividedItemBinding).bindTime(item.value)
        }
    }

    /**
     * Headers pass their formatted start time and time rows their value, so both show as the same
     * label.
     */
    private fun DividedItemBinding.bindTime(time: String) {
        label.text = time
        bindTimeItem()
    }

    /**
     * Fills every footer field on each bind, so a recycled card never keeps the previous item's
     * name, stage or icon.
     */
    private fun CardWithFooterBinding.bind(item: ScheduleListItem.ScheduleItem) {
        bindItem()
        with(footerBinding) {
            title.text = item.name
            subtitle.text = item.stageName
            subtitle.isVisible = item.stageName != null
            val zone = timezone.zoneId
            // A slot without an end shows only its start; with both, e.g. 14:00 and 15:30, the
            // text is "14:00 - 15:30" in FormatStyle.SHORT and the provider's zone.
            detail.text = listOfNotNull(item.timeSlot.startDate, item.timeSlot.endDate)
                .joinToString(" - ") { it.formatZonedDateTime(null, FormatStyle.SHORT, zone) }
            image.isVisible = false
            // The add/remove icon appears only when My Schedule editing is configured; its click
            // listener is set only in that case.
            avatar.isVisible = myScheduleEditing != null
            myScheduleEditing?.let { editing ->
                avatar.setImageFrom(if (item.isInMySchedule) editing.removeIcon else editing.addIcon, scope)
                avatar.setOnClickListener { toggle(item) }
            }
        }
        // Set on every bind so a recycled card opens the item it currently shows.
        root.setOnClickListener { open(item) }
    }

    /**
     * View type ids returned by getItemViewType; TIME also serves as the fallback type.
     */
    private companion object {
        const val TIME = 0
        const val ITEM = 1
        const val WIDGETS = 2
    }
}
