/*
 * Shows a survey page in a web view whose arguments arrive as a JSON string and are decoded with a
 * resolver-supplied Json instance. On a fresh view it asks the activity-scoped view model to set a
 * cookie for the survey URL and loads that URL from the cookie callback. Each resume reports a
 * screen view carrying the analytics item id, and destroy clears the attendee on the shared view
 * model.
 */
package com.allevan.thuzi.survey.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.allevan.core.data.KiboSerializable
import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.interfacekit.webview.ui.BaseWebViewFragment
import com.allevan.thuzi.survey.SurveyViewModel
import com.allevan.thuzi.survey.SurveyWebViewLayoutData
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.verbose
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

internal class SurveyFragment : BaseWebViewFragment<SurveyWebViewLayoutData>, NavigationLayoutAware {

    constructor() : super(null)

    constructor(params: SurveyWebViewLayoutData) : super(params)

    // Shared with the hosting activity; the factory comes from the dependency resolver.
    private val viewModel: SurveyViewModel by createViewModelLazy(
        SurveyViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = {
            Resolvers.unwrap<ViewModelProvider.Factory>(
                AppHolder.resolver().get(ViewModelFactory::class, Unit, Params())
            )
        }
    )

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    /**
     * The view model lives in the activity's store, so without this the attendee would outlast the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.clearAttendee()
    }

    override fun onResume() {
        super.onResume()
        AppHolder.app().reportMetrics(
            ScreenViewEvent(
                ScreenInfo.survey,
                mapOf(EventParameter.itemId to argumentData.analytics.itemId)
            )
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When saved web view state exists, both the cookie call and the load are skipped.
        if (savedWebViewState == null) {
            viewModel.setCookie2(argumentData.url, ValueCallback { loadSurveyUrl(it) })
        }
    }

    /**
     * The Boolean from the cookie callback is ignored, so the URL loads whether it is true, false
     * or null.
     */
    private fun loadSurveyUrl(it: Boolean?) {
        binding.webView.loadUrl(argumentData.url)
    }

    /**
     * Logs at verbose level and rethrows on a SerializationException, so a bad encoded string
     * still fails the caller.
     */
    override fun decodeArguments(encodedData: String): SurveyWebViewLayoutData {
        val json: Json = Resolvers.unwrap(AppHolder.resolver().get(Json::class, Unit, Params()))
        return try {
            json.decodeFromString(json.serializersModule.serializer<SurveyWebViewLayoutData>(), encodedData)
        } catch (e: SerializationException) {
            AppHolder.resolver().logger.verbose(
                "String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}"
            )
            throw e
        }
    }

    /**
     * A getter, so it is rebuilt from the current argument data on every access.
     */
    private val Screen.Companion.survey: ScreenInfo
        get() = ScreenInfo(argumentData.analytics.screenName, "thuzi_survey")
}
