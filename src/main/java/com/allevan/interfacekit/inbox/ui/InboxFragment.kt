package com.allevan.interfacekit.inbox.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.R
import com.allevan.interfacekit.ViewModelFactoryProvider
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.inbox.InboxItemTapMetric
import com.allevan.interfacekit.inbox.InboxLayoutData
import com.allevan.interfacekit.inbox.InboxViewModel
import com.allevan.interfacekit.metrics.createScreen
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.ToolbarNavigationHandler
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import java.time.ZoneId
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * The inbox: fetches the notifications from [InboxLayoutData.inboxApiUrl], then lists the stored
 * ones by day, newest first, in the inbox time zone (the device's when the content names none).
 * A failed fetch leaves the list on what the last fetch stored; with nothing stored the
 * [InboxLayoutData.emptyStateImage] shows. A tap on a notification with `onTap` reports
 * `inbox/item_tap` and follows its route link.
 */
internal class InboxFragment : DataFragment<InboxLayoutData>, NavigationLayoutAware {

    constructor() : super(null)
    constructor(layoutData: InboxLayoutData) : super(layoutData)

    override val binding by viewBinding(InboxBinding::inflate)

    private val viewModel: InboxViewModel by viewModels(factoryProducer = ViewModelFactoryProvider(null))

    private val zone: ZoneId by lazy { argumentData.timezone?.let(ZoneId::of) ?: ZoneId.systemDefault() }

    private lateinit var adapter: InboxAdapter

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    override fun getStatusBarStyle(): DefaultColors.StatusBar? =
        argumentData.statusBarColor?.let { DefaultColors.StatusBar(it, it) }

    override fun createNavigationHandler(): NavigationHandler = ToolbarNavigationHandler(
        this, binding.toolbar, ColorPalette.current.colorScheme(), TextStyles.current.topBarTextStyles,
        argumentData.topBar?.title.orEmpty(),
    )

    override fun decodeArguments(encodedData: String): InboxLayoutData =
        AppHolder.app.resolve<Json>().decodeFromString(encodedData)

    override fun trackScreenView() {
        super.trackScreenView()
        AppHolder.app.reportMetrics(ScreenViewEvent(ScreenInfo.createScreen(argumentData.analytics.screenName)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = InboxAdapter(zone)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        binding.empty.setImageFrom(argumentData.emptyStateImage, viewLifecycleOwner.lifecycleScope)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    if (state !is InboxViewModel.ViewState.Loading) showStored()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.fetchNotifications(argumentData.inboxApiUrl) }
    }

    private fun showStored() {
        val items = viewModel.loadGroupedNotifications(zone).flatMap { (day, notifications) ->
            listOf<InboxAdapter.Item>(InboxAdapter.HeaderItem(day)) + notifications.map { notification ->
                InboxAdapter.NotificationItem(
                    id = notification.id,
                    time = notification.date,
                    title = notification.title,
                    text = notification.message,
                    onItemClicked = notification.onTap?.let { onTap ->
                        { _: String ->
                            AppHolder.app.reportMetrics(InboxItemTapMetric(onTap.analytics.itemName.orEmpty(), onTap.analytics.itemId))
                            AppHolder.app.resolve<RouteNavigator>().resolveRouteLink(onTap.routeLink, origin = this)
                        }
                    },
                )
            }
        }
        adapter.submitList(items)
        binding.empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    /** The views of the inbox layout. */
    internal class InboxBinding(private val rootView: View) : ViewBinding {
        val toolbar: KibaToolbar = rootView.findViewById(R.id.ik_inbox_toolbar)
        val list: RecyclerView = rootView.findViewById(R.id.ik_inbox_list)
        val empty: ImageView = rootView.findViewById(R.id.ik_inbox_empty)

        override fun getRoot(): View = rootView

        companion object {
            fun inflate(inflater: LayoutInflater): InboxBinding = InboxBinding(inflater.inflate(R.layout.ik_inbox, null, false))
        }
    }
}
