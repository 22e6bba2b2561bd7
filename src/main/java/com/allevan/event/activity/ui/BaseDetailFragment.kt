/*
 * Gives the event detail screens a shared base: the fragment inflates EventDetailBinding, gets its
 * typed layout data either from the constructor or by decoding the arguments through the
 * subclass's decodeLayoutData, wires the back and close buttons to a navigation handler coloured
 * from EventColors, and fills the header from a DetailViewData. A subclass only has to supply
 * decodeLayoutData; everything else reads the shared binding. setupHeader uses the binding and
 * viewLifecycleOwner, so it can only run while the view exists, that is after onViewCreated. The
 * extension properties at the end expose the shared layout's parts under the names the detail
 * screens use.
 */
package com.allevan.event.activity.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.allevan.core.data.KiboSerializable
import com.allevan.event.activity.ui.viewdata.DetailViewData
import com.allevan.event.colors.EventColors
import com.allevan.event.databinding.EventDetailBinding
import com.allevan.event.databinding.HeaderSectionBinding
import com.allevan.event.databinding.ItemRowBinding
import com.allevan.event.textstyle.EventTextStyles
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.FragmentNavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView

/**
 * The base of the event detail screens: the [EventDetailBinding] layout with its back and close
 * buttons, the layout data [layoutData] (given, or decoded from the arguments by
 * [decodeLayoutData]) and the header (name, subtitle, description, photo) of a [DetailViewData].
 */
public abstract class BaseDetailFragment<T : KiboSerializable<T>>(layoutData: T?) :
    DataFragment<T>(layoutData),
    NavigationLayoutAware {

    public override val binding: EventDetailBinding by viewBinding(EventDetailBinding::inflate)

    /**
     * Reads DataFragment's argumentData on every access, so it is the same value whether it came
     * from the constructor or from decoded arguments.
     */
    public val layoutData: T get() = argumentData

    public abstract fun decodeLayoutData(encodedData: String): T

    /**
     * Routes the DataFragment decoding hook to the abstract decoder, so each subclass implements
     * only decodeLayoutData and never overrides decodeArguments itself.
     */
    override fun decodeArguments(encodedData: String): T = decodeLayoutData(encodedData)

    /**
     * Built from the binding's buttons, so the view must already be inflated when this is created.
     */
    override fun createNavigationHandler(): NavigationHandler =
        FragmentNavigationHandler(this, binding.backButton, binding.closeButton, EventColors.current.navigation)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background colour is read from the theme when the view is created; a later theme
        // change is not applied to an existing view.
        view.setBackgroundColor(EventColors.current.background)
    }

    public fun setupHeader(detail: DetailViewData) {
        val textStyles = EventTextStyles.current.card
        with(binding) {
            title.text = detail.name
            title.setTextColor(EventColors.current.detail.text)
            title.applyTextViewFont(textStyles.title)
            subtitle.text = detail.subtitle
            // A null subtitle hides the view, so the header does not keep an empty line's space.
            subtitle.isVisible = detail.subtitle != null
            subtitle.applyTextViewFont(textStyles.subtitle)
            description.text = detail.description
            description.isVisible = detail.description != null
            banner.isVisible = detail.photo != null
            // The image load is only started when there is a photo, and it is handed the view
            // lifecycle's scope, which Android cancels when the fragment's view is destroyed.
            if (banner.isVisible) banner.setImageFrom(detail.photo, viewLifecycleOwner.lifecycleScope)
        }
    }
}

/** The detail layout's parts under the names the detail screens use. */
public val EventDetailBinding.detailWidgetCollectionView: WidgetCollectionView get() = widgetCollection
/**
 * The header section serves as the schedule item block of a detail screen.
 */
public val EventDetailBinding.detailScheduleItemView: HeaderSectionBinding get() = headerBinding
/**
 * The footer row serves as the stage row: its label holds the stage name and its right icon holds
 * the map pin.
 */
public val EventDetailBinding.detailStageView: ItemRowBinding get() = footerBinding
public val ItemRowBinding.stageName: com.google.android.material.textview.MaterialTextView get() = label
public val ItemRowBinding.stageMapPin: androidx.appcompat.widget.AppCompatImageView get() = iconRight
