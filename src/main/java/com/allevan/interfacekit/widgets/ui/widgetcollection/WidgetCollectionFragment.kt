/*
 * Shows a screen that renders a list of widgets described by WidgetCollectionLayoutData, topped by
 * either a header or a toolbar. The layout data arrives as a JSON string that decodeArguments
 * turns into the object every other method reads as argumentData. Once the view exists, the view
 * model turns the data's widget infos into widgets, and the collection view binds them each time
 * the fragment reaches STARTED. A screen view metric is sent on every resume.
 */
package com.allevan.interfacekit.widgets.ui.widgetcollection

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.allevan.core.data.KiboSerializable
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.FragmentProvider
import com.allevan.interfacekit.ViewModelFactoryProvider
import com.allevan.interfacekit.ViewModelStoreProvider
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.databinding.ToolbarWidgetCollectionBinding
import com.allevan.interfacekit.metrics.screen
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.FragmentNavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.ToolbarNavigationHandler
import com.allevan.interfacekit.widgets.WidgetCollectionLayoutData
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView
import com.allevan.interfacekit.widgets.viewmodel.widgetcollection.WidgetCollectionViewModel
import com.allevan.toolkit.container
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

public class WidgetCollectionFragment : DataFragment<WidgetCollectionLayoutData>, NavigationLayoutAware {
    override val binding by viewBinding(ToolbarWidgetCollectionBinding::inflate)

    // The view model is scoped to this fragment's store and built by the shared factory
    private val viewModel by createViewModelLazy(
        WidgetCollectionViewModel::class,
        ViewModelStoreProvider(FragmentProvider(this)),
        factoryProducer = ViewModelFactoryProvider(null)
    )

    // region Constructors

    @Suppress("UNUSED")
    public constructor() : super(null)

    public constructor(params: WidgetCollectionLayoutData) : super(params)

    // endregion

    // region NavigationLayoutAware

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    // endregion

    override fun createNavigationHandler(): NavigationHandler? {
        // A header with no top bar data gives the back and close button handler; every other case
        // uses the toolbar handler. For example, header plus topBarData uses the toolbar, and
        // neither of them uses the toolbar with an empty title.
        return if (argumentData.header != null && argumentData.topBarData == null) {
            FragmentNavigationHandler(
                fragment = this,
                backButton = binding.backButton,
                closeButton = binding.closeButton,
                topBarColor = ColorPalette.current.colorScheme()
            )
        } else {
            ToolbarNavigationHandler(
                fragment = this,
                toolbar = binding.toolbar,
                colorScheme = ColorPalette.current.colorScheme(),
                topBarTextStyle = TextStyles.current.topBarTextStyles,
                title = argumentData.topBarData?.title.orEmpty()
            )
        }
    }

    /**
     * The status bar style is read from whichever palette is current when this is called.
     */
    override fun getStatusBarStyle(): DefaultColors.StatusBar? = ColorPalette.current.statusBarColor

    /**
     * The Json instance is resolved from the container on each call, and unwrap yields the
     * resolved value.
     */
    override fun decodeArguments(encodedData: String): WidgetCollectionLayoutData {
        val companion = KiboSerializable.Companion
        val json = container().resolve(Json::class, Unit, Params()).unwrap()
        return try {
            // A SerializationException is logged and then rethrown unchanged, so a bad string
            // still fails the caller after the debug line is written.
            json.decodeFromString<WidgetCollectionLayoutData>(encodedData)
        } catch (e: SerializationException) {
            container().logger.debug("String decoding of ${companion.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    override fun onResume() {
        super.onResume()
        // The metric is reported on every resume, so coming back to this screen counts as another
        // view; its name comes from configuration.name.
        container().reportMetrics(ScreenViewEvent(ScreenInfo.screen(screenName = argumentData.configuration.name)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The coroutine lives in the view's lifecycle scope, so it ends when the view is
        // destroyed. repeatOnLifecycle runs the block on each STARTED and cancels it on STOP,
        // which means loadWidgets is called again after every restart.
        viewLifecycleOwner.lifecycleScope.launch {
            this@WidgetCollectionFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collect() keeps the block suspended until the lifecycle drops below STARTED, so
                // the binding stays live for the whole started period.
                binding.widgetCollection.bind(
                    header = argumentData.header?.let { WidgetCollectionView.HeaderItem(it) },
                    widgets = viewModel.loadWidgets(widgetInfos = argumentData.widgets),
                    fragmentManager = this@WidgetCollectionFragment,
                    tag = argumentData.configuration.name,
                ).collect()
            }
        }
        // These lines run before the first bind, because repeatOnLifecycle waits for STARTED and
        // onViewCreated comes earlier.
        binding.root.background = ColorDrawable(ColorPalette.current.background())
        // The toolbar only gets top bar data when some is present; the fragment is passed along
        // with it.
        argumentData.topBarData?.let { binding.toolbar.setTopBarData(it, this@WidgetCollectionFragment) }
    }
}
