/*
 * Function object that inflates the schedule fragment's view binding from a LayoutInflater, with
 * no parent view given.
 */
package com.allevan.event.scheduleItem.ui.schedule

import android.view.LayoutInflater
import com.allevan.event.databinding.ScheduleFragmentBinding

internal object ScheduleBindingInflater : (LayoutInflater) -> ScheduleFragmentBinding {

    override fun invoke(inflater: LayoutInflater): ScheduleFragmentBinding = ScheduleFragmentBinding.inflate(inflater)
}
