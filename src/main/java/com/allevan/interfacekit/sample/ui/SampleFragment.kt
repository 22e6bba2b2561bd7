/*
 * Shows a sample screen that renders SampleLayoutData: an image, a text label and one TextView per
 * text style, all themed from the current ColorPalette and TextStyles. The data either comes
 * through the constructor or is rebuilt from a JSON string in decodeArguments using the app's
 * resolved Json instance. On view creation the theme colours are applied before the image loads
 * and the label is filled. The toolbar handler, status bar style and screen-view metric all come
 * from the same current palette and argument data.
 */
package com.allevan.interfacekit.sample.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.allevan.core.data.KiboSerializable
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.color.ColorScheme
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.databinding.SampleFragmentBinding
import com.allevan.interfacekit.metrics.sampleScreen
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.sample.SampleLayoutData
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.ToolbarNavigationHandler
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class SampleFragment : DataFragment<SampleLayoutData>, NavigationLayoutAware {

    /**
     * The no-argument form is the one Android uses when recreating a fragment; it hands null to
     * DataFragment instead of layout data.
     */
    constructor() : super(null)
    constructor(constructorData: SampleLayoutData) : super(constructorData)

    /**
     * The binding is inflated through the delegate, so it is only usable while the fragment has a
     * view.
     */
    override val binding by viewBinding(SampleFragmentBinding::inflate)

    override fun getRedirectionHash(): RedirectionHash? = argumentData.redirectionHash

    override fun createNavigationHandler(): NavigationHandler {
        val toolbar = binding.sampleToolbar
        // The scheme is read once here, so the handler keeps the colours that were current when it
        // was created.
        val colorScheme = themeColors
        val topBar = TextStyles.current.topBar()
        return ToolbarNavigationHandler(this, toolbar, colorScheme, topBar, "Sample")
    }

    override fun getStatusBarStyle(): DefaultColors.StatusBar? {
        return ColorPalette.current.statusBar()
    }

    /**
     * The getter re-reads ColorPalette.current on every access rather than caching a scheme.
     */
    val themeColors: ColorScheme
        get() = ColorPalette.current.colorScheme()

    override fun decodeArguments(encodedData: String): SampleLayoutData {
        val json = AppHolder.app.resolve<Json>()
        // A malformed string is logged and the same SerializationException is rethrown, so
        // decoding never yields a partial or default object.
        return try {
            json.decodeFromString<SampleLayoutData>(encodedData)
        } catch (cause: SerializationException) {
            AppHolder.app.logger.debug("String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${cause.message}")
            throw cause
        }
    }

    override fun trackScreenView() {
        // The base tracking runs first, then a screen event labelled with the argument text is
        // reported.
        super.trackScreenView()
        AppHolder.app.reportMetrics(
            ScreenViewEvent(ScreenInfo.sampleScreen(argumentData.text))
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val theme = ColorPalette

        // The tint is set before the image is loaded, so the drawable is shown already coloured.
        binding.sampleIv.apply {
            setColorFilter(theme.current.imageTint())
        }

        binding.label1.apply {
            setTextColor(theme.current.textColor())
        }

        binding.root.setBackgroundColor(theme.current.background())

        // Loading runs in the view lifecycle scope, so it is cancelled when the view is destroyed
        // rather than when the fragment is.
        binding.sampleIv.setImageFrom(
            drawableName = argumentData.imageName,
            coroutineScope = viewLifecycleOwner.lifecycleScope
        )

        binding.label1.text = argumentData.text

        // Inside this block `current` resolves to TextStyles.current, and each TextView receives
        // the style that matches its name.
        with(TextStyles) {
            binding.tvLargeTitle.applyTextViewFont(current.largeTitle())
            binding.tvTitleXL.applyTextViewFont(current.titleXL())
            binding.tvTitleL.applyTextViewFont(current.titleL())
            binding.tvTitleM.applyTextViewFont(current.titleM())
            binding.tvTitleS.applyTextViewFont(current.titleS())
            binding.tvTitleXS.applyTextViewFont(current.titleXS())
            binding.tvHeadlineL.applyTextViewFont(current.headlineL())
            binding.tvHeadlineM.applyTextViewFont(current.headlineM())
            binding.tvHeadlineS.applyTextViewFont(current.headlineS())
            binding.tvBodyXL.applyTextViewFont(current.bodyXL())
            binding.tvBodyL.applyTextViewFont(current.bodyL())
            binding.tvBodyM.applyTextViewFont(current.bodyM())
            binding.tvBodyS.applyTextViewFont(current.bodyS())
            binding.tvBodyXS.applyTextViewFont(current.bodyXS())
            binding.tvCaptionL.applyTextViewFont(current.captionL())
            binding.tvCaptionS.applyTextViewFont(current.captionS())
            binding.tvFootnoteM.applyTextViewFont(current.footnoteM())
            binding.tvFootnoteS.applyTextViewFont(current.footnoteS())
        }
    }
}
