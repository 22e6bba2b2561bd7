/*
 * Shows the event pass screen. The view model's barcode data flow sets the title to the first
 * name, and sets both the barcode view and the caption beneath it to the same code value. Layout
 * data arrives JSON-encoded and is decoded with the app's Json. The navigation controls use the
 * back and close buttons with the current color scheme, and the screen-view metric uses the
 * analytics screen name.
 */
package com.allevan.thuzi.eventpass.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.ViewModelFactoryProvider
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.metrics.createScreenInfo
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.FragmentNavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.thuzi.eventpass.EventPassViewModel
import com.allevan.thuzi.eventpass.initializer.EventPassLayoutData
import com.allevan.ticketing.legacy.databinding.BarcodeScreenBinding
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The event pass: the attendee's stored code as a QR code, with the first name.
 */
public class EventPassFragment : DataFragment<EventPassLayoutData>, NavigationLayoutAware {

    /** Android recreates fragments through a no-argument constructor. */
    public constructor() : super(null)

    public constructor(layoutData: EventPassLayoutData) : super(layoutData)

    override val binding: BarcodeScreenBinding by viewBinding(BarcodeScreenBinding::inflate)

    /**
     * Scoped to this fragment; the factory comes from invoking ViewModelFactoryProvider(null).
     */
    private val viewModel: EventPassViewModel by viewModels { ViewModelFactoryProvider(null)() }

    override fun createNavigationHandler(): NavigationHandler =
        FragmentNavigationHandler(this, binding.backButton, binding.close, ColorPalette.current.colorScheme())

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    /**
     * A malformed argument string makes decodeFromString throw.
     */
    override fun decodeArguments(encodedData: String): EventPassLayoutData =
        app.resolve<Json>().decodeFromString(EventPassLayoutData.serializer(), encodedData)

    override fun trackScreenView() {
        app.reportMetrics(ScreenViewEvent(ScreenInfo.createScreenInfo(argumentData.analytics.screenName)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is cancelled with the view. Each emission overwrites all three views, so the
        // latest values are what the screen shows.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getBarcodeData().collect { data ->
                binding.title.text = data.userFirstName
                // The same value feeds the QR code and the text shown below it, so the encoded
                // code and the printed code agree.
                binding.barcode.value = data.barcodeValue
                binding.identifier.text = data.barcodeValue
            }
        }
    }
}
