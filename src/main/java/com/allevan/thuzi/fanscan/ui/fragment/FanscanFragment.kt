/*
 * Runs the fan-scan screen. A CodeScanner on the scanner view decodes a module code and passes it,
 * with the layout's check-in URL, to the view model. The view model's state then drives the camera
 * preview, the progress indicator, both message texts, the help button and which of the switcher's
 * two children is shown. Camera permission is settled before state collection starts. The scanner
 * is kept in a field so its resources can be released when the view is destroyed.
 */
package com.allevan.thuzi.fanscan.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.navigation.route.RouteController
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.FragmentNavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.thuzi.fanscan.FanScanViewModel
import com.allevan.thuzi.fanscan.FanScanViewModel.State
import com.allevan.thuzi.fanscan.FanscanLayoutData
import com.allevan.ticketing.legacy.databinding.MainScreenBinding
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import com.budiyev.android.codescanner.CodeScanner
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/** Other names of the fan-scan screen. */
public typealias FanScanFragment = FanscanFragment
public typealias FanScanFragmentImpl = FanscanFragment

/**
 * The fan-scan screen: the camera scanner reads a module's code, the view model checks the
 * attendee in there, and the panel shows the outcome with the success page's link.
 */
public class FanscanFragment(layoutData: FanscanLayoutData?) : DataFragment<FanscanLayoutData>(layoutData), NavigationLayoutAware {
    /**
     * Used when Android recreates the fragment; it passes no layout data.
     */
    public constructor() : this(null)

    /** As the container builds it: its navigation goes through the view model's link resolver and route controller. */
    public constructor(linkResolver: LinkResolver, routeController: RouteController) : this(null)

    /**
     * Scoped to this fragment, with the factory resolved from the app's container.
     */
    private val viewModel: FanScanViewModel by viewModels(factoryProducer = { app.resolve<ViewModelFactory>() })

    override val binding: MainScreenBinding by viewBinding(MainScreenBinding::inflate)

    /**
     * Null until onViewCreated; kept so onDestroyView can release the camera.
     */
    private var codeScanner: CodeScanner? = null

    override fun createNavigationHandler(): NavigationHandler =
        FragmentNavigationHandler(this, binding.backButton, binding.close, ColorPalette.current.colorScheme())

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    /**
     * The reified decodeFromString infers the target type from the return type; a malformed string
     * throws.
     */
    override fun decodeArguments(encodedData: String): FanscanLayoutData = app.resolve<Json>().decodeFromString(encodedData)

    override fun trackScreenView() {
        app reportMetrics ScreenViewEvent(Screen(argumentData.analytics.screenName, "thuzi_fanscan"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.header.title.text = viewModel.text("thuzi.fanscan.title")
        binding.help.text = viewModel.text("thuzi.fanscan.again")
        val scanner = CodeScanner(requireContext(), binding.scanner.scanner)
        codeScanner = scanner
        // The callback is posted to the view, so the check-in starts on the main thread. The
        // decoded text is used as the module id.
        scanner.setDecodeCallback { result -> view.post { viewModel.checkIn(argumentData.checkinUrl, result.text) } }
        binding.help.setOnClickListener { viewModel.scanAgain() }
        // Without a success page the button gets no label or listener, and the state handling
        // below keeps it hidden.
        argumentData.successPage?.let { page ->
            binding.panel.secondaryActionButton.text = page.redirectionTitle
            binding.panel.secondaryActionButton.setOnClickListener { viewModel.openSuccessPage(page, this) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Waits for the permission answer before collecting, so the first collected state
            // already reflects it.
            viewModel.cameraGranted(requireActivity())
            viewModel.state.collect { state ->
                if (state == State.SCANNING) scanner.startPreview()
                binding.scanner.progressIndicator.isVisible = state == State.CHECKING_IN
                // Both texts use the same key, and CHECKING_IN reuses the scanning instructions.
                binding.scanner.state.text = viewModel.text(state.messageKey)
                binding.panel.titleText.text = viewModel.text(state.messageKey)
                binding.panel.secondaryActionButton.isVisible = state == State.CHECKED_IN && argumentData.successPage != null
                // Relies on declaration order. CHECKED_IN, DEFERRED and FAILED show the help
                // button and the result panel (child 1). SCANNING, NO_CAMERA and CHECKING_IN show
                // the scanner (child 0).
                binding.help.isVisible = state >= State.CHECKED_IN
                binding.switcher.displayedChild = if (state >= State.CHECKED_IN) 1 else 0
            }
        }
    }

    override fun onDestroyView() {
        // Releases the camera together with the view. The field is not cleared, but a recreated
        // view replaces it in onViewCreated.
        codeScanner?.releaseResources()
        super.onDestroyView()
    }
}
