/*
 * Shows an onboarding loading page while the active project is switched to the one named in the
 * page data. When the view is created, the fragment loads the activity-scoped view model, blocks
 * the back key and styles the text and spinner. It then starts collecting switch errors and asks
 * the view model to select the project. Page data is decoded from a string with the app's Json
 * instance resolved through AppHolder. On an error, back is re-enabled and an alert is shown whose
 * OK button goes back. Metrics come from two places: a lazy onboarding screen event, and a
 * per-resume event naming the project.
 */
package com.allevan.interfacekit.multiproject.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.itemCategory
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.metrics.labels.itemName
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.databinding.LoadingTextBinding
import com.allevan.interfacekit.metrics.fromScreenName
import com.allevan.interfacekit.multiproject.ProjectSwitchingLayoutData
import com.allevan.interfacekit.multiproject.viewmodel.ProjectSwitchingViewModel
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.onboarding.pages.ui.OnboardingPageFragment
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.fatal
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

class ProjectSwitchingFragment(
    pageId: String?,
    constructorData: ProjectSwitchingLayoutData?,
) : OnboardingPageFragment<ProjectSwitchingLayoutData>(pageId, constructorData) {

    constructor() : this(null, null)

    /**
     * Built on first use from onboardingAnalytics and throws IllegalStateException if that is
     * null; the category is the feature name plus " Onboarding", so "Search" becomes "Search
     * Onboarding".
     */
    private val analyticsEvent: ScreenViewEvent by lazy {
        val analytics = getPageData().onboardingAnalytics ?: error("Onboarding analytics are null")
        analytics
            .let { onboardingAnalytics ->
                ScreenViewEvent(
                    ScreenInfo.fromScreenName(onboardingAnalytics.screenName),
                    mapOf(EventParameter.itemCategory to onboardingAnalytics.featureName + " Onboarding"),
                )
            }
    }

    override val binding: LoadingTextBinding by viewBinding(LoadingTextBinding::inflate)

    override fun createMetricsEvent(): ScreenViewEvent = analyticsEvent
    override fun decodePageData(encodedData: String): ProjectSwitchingLayoutData {
        val json = AppHolder.app.resolve<Json>()
        val decoded = try {
            // The serializer is looked up through the Json instance's serializers module by the
            // reified type, so contextual serializers registered in that module are used.
            json.decodeFromString(json.serializersModule.serializer(typeOf<ProjectSwitchingLayoutData>()), encodedData)
        } catch (e: SerializationException) {
            AppHolder.app.logger.fatal("String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
            // The failure is logged and then rethrown, so the caller still gets the
            // SerializationException.
            throw e
        }
        return decoded as ProjectSwitchingLayoutData
    }

    // Shared with the hosting activity so the switch survives this page
    private val viewModel: ProjectSwitchingViewModel by activityViewModels {
        // The factory is resolved lazily on first access to viewModel; it supplies the switcher
        // and a dispatcher.
        AppHolder.app.resolve<ProjectSwitchingViewModelFactory>()
    }
    private val localizationService: Localizer by lazy { AppHolder.app.resolve<Localizer>() }
    private val navigationRouter: RouteNavigator by lazy { AppHolder.app.resolve<RouteNavigator>() }

    private fun setupBackKeyListener(view: View) {
        // Back stays disabled while switching; only the error path below turns it on again.
        setBackEnabled(isBackEnabled = false)

        view.run {
            isFocusableInTouchMode = true
            requestFocus()
            // Returning true consumes only the back key's ACTION_DOWN; other keys and the back
            // key's up event return false and pass through. The view must hold focus to receive
            // these key events.
            setOnKeyListener { _, keyCode, event ->
                event.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, apart from createMetricsEvent, using the page's analytics screen
        // name with the project id and name as item parameters.
        AppHolder.app.reportMetrics(
            ScreenViewEvent(
                ScreenInfo.fromScreenName(getPageData().analytics.screenName),
                mapOf(
                    EventParameter.itemId to getPageData().project.content.project,
                    EventParameter.itemName to getPageData().project.name,
                ),
            ),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.load()
        setupBackKeyListener(view)
        with(binding.textView) {
            text = localizationService.translateOrKey("interfaceKit.project_switching.loading")
            applyTextViewFont(TextStyles.current.bodyM())
            setTextColor(ColorPalette.current.textColor())
        }
        binding.progressBar.indeterminateTintList = ColorStateList.valueOf(ColorPalette.current.imageTint())
        // The collector is launched before selectProject is called below, so errors from this
        // selection go to this handler.
        lifecycleScope.launch {
            viewModel.switchErrors
                .collectLatest { error ->
                    if (error != null) {
                        // Re-enabled before the alert, whose OK button calls onBackPressed to
                        // leave this page; cancelable is false, so the alert waits for OK.
                        setBackEnabled(isBackEnabled = true)
                        navigationRouter.showAlert(
                            message = localizationService.translateOrKey("common.an_error_occured"),
                            positiveLabel = localizationService.translateOrKey("common.ok"),
                            onPositive = { requireActivity().onBackPressed() },
                            cancelable = false,
                        )

                        AppHolder.app.logger.fatal("An error occured during switching project", null, error)
                    }
                }
        }

        // The project to switch to comes from the decoded page data.
        viewModel.selectProject(getPageData().project)
    }
}
