package com.allevan.interfacekit.fullscreenmedia.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.databinding.TouchImageViewBinding
import com.allevan.interfacekit.fullscreenmedia.FullScreenMediaLayoutData
import com.allevan.interfacekit.metrics.createScreen
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.FragmentNavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Shows the content image [FullScreenMediaLayoutData.mediaName] over the whole screen in a
 * [TouchImageView] (pinch to zoom, drag to pan), with the back and close buttons its route asks for.
 */
internal class FullScreenMediaFragment : DataFragment<FullScreenMediaLayoutData>, NavigationLayoutAware {

    constructor() : super(null)
    constructor(layoutData: FullScreenMediaLayoutData) : super(layoutData)

    override val binding by viewBinding(TouchImageViewBinding::inflate)

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    override fun createNavigationHandler(): NavigationHandler =
        FragmentNavigationHandler(this, binding.backButton, binding.closeButton, ColorPalette.current.colorScheme())

    override fun decodeArguments(encodedData: String): FullScreenMediaLayoutData =
        AppHolder.app.resolve<Json>().decodeFromString(encodedData)

    override fun trackScreenView() {
        super.trackScreenView()
        AppHolder.app.reportMetrics(ScreenViewEvent(ScreenInfo.createScreen(argumentData.analytics.screenName)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.touchImageView.setImageFrom(argumentData.mediaName, viewLifecycleOwner.lifecycleScope)
    }
}
