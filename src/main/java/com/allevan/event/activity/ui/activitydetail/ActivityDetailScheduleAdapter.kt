/*
 * Shows the schedule item cards of an activity's detail screen. setItems wraps each
 * ScheduleItemViewData in ScheduleItemAdapterData with two visibility flags computed once, and
 * ListAdapter diffs the new list against the old with ActivityDetailDiffCallback. Each row is
 * bound by the shared bindScheduleItem, after which the adapter applies its own time and stage
 * visibility and the tap listener.
 */
package com.allevan.event.activity.ui.activitydetail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.allevan.event.databinding.CardWithHeaderBinding
import com.allevan.event.scheduleItem.data.MyScheduleEditingInfo
import com.allevan.event.scheduleItem.ui.ScheduleItemViewData
import com.allevan.event.scheduleItem.ui.bindScheduleItem
import kotlinx.coroutines.CoroutineScope

/**
 * The schedule item cards of an activity's detail screen. A row shows its time and stage only
 * when it has them; [onTap], when given, receives the tapped item.
 */
class ActivityDetailScheduleAdapter(
    private val context: Context,
    private val scope: CoroutineScope,
    private val fragment: Fragment,
    private val eventId: String,
    private val scheduleEditingInfo: MyScheduleEditingInfo?,
    private val mapPinUrl: String?,
    private val onTap: ((ScheduleItemViewData) -> Unit)?,
) : ListAdapter<ScheduleItemAdapterData, ActivityDetailScheduleAdapter.Holder>(ActivityDetailDiffCallback()) {

    class Holder(val binding: CardWithHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(items: List<ScheduleItemViewData>) {
        /**
         * The time row shows if either the day or the time is present: an item with a day but no
         * start time keeps showTime true, while an item whose stage is null gets showStage false.
         * submitList diffs against the current list rather than redrawing every row.
         */
        submitList(items.map { ScheduleItemAdapterData(it, showTime = it.dayOfEvent != null || it.timeOfEvent != null, showStage = it.stage != null) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(CardWithHeaderBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        with(holder.binding.headerBinding) {
            bindScheduleItem(item.scheduleItemData, fragment, scope, eventId, scheduleEditingInfo, mapPinUrl)
            // Set after bindScheduleItem, so these two flags have the last word on the time and
            // stage views.
            subtitle.isVisible = item.showTime
            bodyBinding.root.isVisible = item.showStage
        }
        // When onTap is absent, null is passed, which clears any listener a recycled holder still
        // carries from an earlier bind.
        holder.binding.root.setOnClickListener(onTap?.let { tap -> { tap(item.scheduleItemData) } })
    }
}
