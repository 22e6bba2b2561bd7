package com.allevan.thuzi.registration.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.ViewModelFactoryProvider
import com.allevan.interfacekit.metrics.createScreenInfo
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.webview.ui.BaseWebViewFragment
import com.allevan.thuzi.registration.RegistrationJsBridge
import com.allevan.thuzi.registration.RegistrationViewModel
import com.allevan.thuzi.registration.initializer.RegistrationLayoutData
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.Json

/**
 * The registration web page. The page hands the registration to [RegistrationJsBridge] (as
 * `window.[BRIDGE].sendDataToPTWebView(json)`); it is stored and the success feature, if any,
 * takes this screen's place.
 */
internal class RegistrationFragment : BaseWebViewFragment<RegistrationLayoutData>, NavigationLayoutAware {

    /** Android recreates fragments through a no-argument constructor. */
    constructor() : super(null)

    constructor(uiModel: RegistrationLayoutData) : super(uiModel)

    private val viewModel: RegistrationViewModel by viewModels { ViewModelFactoryProvider(null)() }

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    override fun decodeArguments(encodedData: String): RegistrationLayoutData =
        app.resolve<Json>().decodeFromString(RegistrationLayoutData.serializer(), encodedData)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Added before the page loads, so the page finds it.
        binding.webView.addJavascriptInterface(RegistrationJsBridge { data -> view.post { viewModel.register(data); onRegistered() } }, BRIDGE)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        app.reportMetrics(ScreenViewEvent(ScreenInfo.createScreenInfo(argumentData.analytics.screenName)))
    }

    /** Loads [url] in place of the page shown (device linking). */
    fun setUrl(url: String) {
        view?.post { binding.webView.loadUrl(url) }
    }

    private fun onRegistered() {
        val feature = argumentData.onSuccessFeatureInfo ?: return run { activity?.onBackPressed() }
        app.resolve<RouteNavigator>().navigate(Route.Push(feature, addToBackStack = false), this)
    }

    companion object {
        /** The name the page reaches the bridge by. */
        const val BRIDGE: String = "Android"
    }
}
