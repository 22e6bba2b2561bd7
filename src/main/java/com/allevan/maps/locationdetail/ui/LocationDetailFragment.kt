/*
 * Shows one location from MapsRepository in a collapsing-header layout. The layout data comes from
 * the constructor, or from decodeArguments when the fragment is recreated. onViewCreated fills the
 * labels, the header image and the bottom widgets. onStart reports a screen view. setDismissOnBack
 * only has an effect when it is called before the view is created.
 */
package com.allevan.maps.locationdetail.ui

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.core.localization.service.Localizer
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.ToolbarNavigationHandler
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.toWidgetViews
import com.allevan.kiba_maps.databinding.CollapsingHeaderBinding
import com.allevan.maps.colors.MapsColors
import com.allevan.maps.locationdetail.LocationDetailLayoutData
import com.allevan.maps.metrics.locationDetailMetric
import com.allevan.maps.recipe.MapsRepository
import com.allevan.maps.textstyle.MapsTextStyles
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * One location of the maps content: its first image as header, then its translated name, subtitle,
 * address and description, and its bottom widget collection.
 */
internal class LocationDetailFragment : DataFragment<LocationDetailLayoutData>, NavigationLayoutAware {

    /**
     * The no-argument constructor is used on recreation; the data is then decoded from the
     * arguments.
     */
    constructor() : super(null)
    constructor(layoutData: LocationDetailLayoutData) : super(layoutData)

    /**
     * This value is read only in onViewCreated. It is not saved with the instance state, so it is
     * false again after recreation.
     */
    private var dismissOnBack = false

    override val binding: CollapsingHeaderBinding by viewBinding(CollapsingHeaderBinding::inflate)

    /**
     * Returns the hash that LocationDetailFeature built from its key and the location id.
     */
    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    override fun decodeArguments(encodedData: String): LocationDetailLayoutData = KiboSerializable.decodeFromString(encodedData)

    /** Where the detail sits in a map's sheet: whether back leaves it (pops it from its parent). */
    fun setDismissOnBack(dismiss: Boolean) {
        dismissOnBack = dismiss
    }

    /**
     * The empty string starts the toolbar with no title.
     */
    override fun createNavigationHandler(): NavigationHandler = ToolbarNavigationHandler(
        this, binding.toolbar, MapsColors.current().colorScheme, MapsTextStyles.current().topBar, "",
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is tied to the view's lifecycle, so it goes away when the view is
        // destroyed. While active, back removes this fragment from its parent manager instead of
        // running the default handling.
        if (dismissOnBack) requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            parentFragmentManager.beginTransaction().remove(this@LocationDetailFragment).commit()
        }
        val localizer = app.resolve<Localizer>()
        // An unknown id returns early. The view keeps its inflated content, with no texts, image
        // or widgets, but the back callback above is already registered.
        val location = app.resolve<MapsRepository>().getLocation(argumentData.locationId) ?: return
        // The order matters: zip pairs the texts with label1 to label4 by index.
        val texts = listOf(location.name, location.subtitle, location.address, location.description)
        listOf(binding.label1, binding.label2, binding.label3, binding.label4).zip(texts) { label, text ->
            label.text = text?.let(localizer::translateOrKey)
            // A null text hides its label, so the remaining labels close up.
            label.isVisible = text != null
            // Only label1, the name, gets the title style; the other labels get body.
            label.applyTextViewFont(if (label == binding.label1) MapsTextStyles.current().title else MapsTextStyles.current().body)
        }
        // This screen uses only four labels.
        binding.label5.isVisible = false
        // The header shows only when there is at least one image, and only the first image is
        // loaded.
        binding.headerImage.isVisible = location.images.orEmpty().isNotEmpty()
        location.images?.firstOrNull()?.let { binding.headerImage.setImageFrom(it, viewLifecycleOwner.lifecycleScope) }
        location.bottomWidgetCollection?.let { collection ->
            viewLifecycleOwner.lifecycleScope.launch {
                binding.widgetCollection.bind(
                    header = collection.header?.let { WidgetCollectionView.HeaderItem(it) },
                    widgets = collection.widgets.toWidgetViews(app.resolve<WidgetResolver>()),
                    fragmentManager = this@LocationDetailFragment,
                    tag = argumentData.locationId,
                ).collect()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The screen view is reported on each onStart, so coming back to the screen reports it
        // again.
        app.reportMetrics(ScreenViewEvent(ScreenInfo.locationDetailMetric(argumentData.screenName)))
    }
}
