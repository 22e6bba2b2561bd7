/*
 * Builds its view in code as a RadioGroup with one ReminderIntervalOptionView per interval from
 * the view model, with the stored choice checked. A tap launches the view model's select, which
 * asks for permission before the choice reaches the listener.
 */
package com.allevan.event.reminders.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.event.reminders.RemindersLayoutData
import com.allevan.event.reminders.viewmodel.RemindersViewModel
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/** The reminders screen: one option per offered interval; picking one sets the reminders. */
public class RemindersFragment : DataFragment<RemindersLayoutData>, NavigationLayoutAware {

    /**
     * Fragments the system restores are built with the no-argument constructor.
     */
    public constructor() : super(null)

    public constructor(layoutData: RemindersLayoutData) : super(layoutData)

    private val viewModel: RemindersViewModel by viewModels { AppHolder.app.resolve<ViewModelFactory>() }

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    override fun decodeArguments(encodedData: String): RemindersLayoutData =
        AppHolder.app.resolve<Json>().decodeFromString(RemindersLayoutData.serializer(), encodedData)

    /**
     * The options are built once per view creation from the configuration at that moment, so a
     * later configuration change shows only after the view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RadioGroup(requireContext()).apply {
            viewModel.intervals.forEach { interval ->
                addView(ReminderIntervalOptionView(context).apply {
                    // The checked option is found by comparing with the stored minutes at build
                    // time, so with nothing stored (null) no option is checked. The selection runs
                    // in the fragment's lifecycleScope, so it is cancelled if the fragment is
                    // destroyed while the permission request is pending.
                    bind(interval, interval.minutes == viewModel.selectedMinutes) { minutes ->
                        lifecycleScope.launch { viewModel.select(minutes, requireActivity()) }
                    }
                })
            }
        }

    override fun onResume() {
        super.onResume()
        // This is reported on every resume, so returning to the screen counts as another view.
        AppHolder.app.reportMetrics(ScreenViewEvent(Screen(argumentData.analytics.screenName, "RemindersFragment")))
    }
}
