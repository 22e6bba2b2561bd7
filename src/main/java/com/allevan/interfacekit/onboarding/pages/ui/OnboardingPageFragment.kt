/*
 * Provides a base dialog fragment for onboarding pages that carries a page id and typed page data
 * in its arguments bundle. The constructor writes both into the arguments when data is given.
 * Later, lazy properties read them back, decode the data through the subclass's decodePageData,
 * and throw if either is absent. View setup applies the locale's layout direction, may color the
 * navigation bar, and builds the optional navigation handler.
 */
package com.allevan.interfacekit.onboarding.pages.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.putSerializable
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.rootview.RootViewLayoutState
import com.allevan.interfacekit.ui.applyNavigationBarColorToActivity
import com.allevan.interfacekit.ui.fragment.checkEmptyConstructor
import com.allevan.interfacekit.ui.shouldColorNavigationBar
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.toolkit.AppHolder

/** Base [DialogFragment] for an onboarding page. */
abstract class OnboardingPageFragment<T : KiboSerializable<T>>(
    pageId: String?,
    constructorData: T?,
) : DialogFragment() {

    interface PageListener {
        fun onPageChanged(pageId: String, animated: Boolean)
    }

    open val binding: ViewBinding? = null

    private var navigationHandler: NavigationHandler? = null

    /**
     * Read once on first access and then cached; throws IllegalArgumentException when the
     * arguments or the key are missing.
     */
    val pageLayoutId: String by lazy {
        arguments?.getString(ONBOARDING_PAGE_LAYOUT_ID_KEY_ARGUMENTS)
            ?: throw missingArgumentException(ONBOARDING_PAGE_LAYOUT_ID_KEY_ARGUMENTS)
    }

    open val statusBarColor: Int by lazy {
        ColorPalette.current.background()
    }

    /**
     * Decoded through decodePageData only on first access, so the subclass decoder runs at most
     * once per instance.
     */
    private val pageLayoutData: T by lazy {
        arguments?.getString(ONBOARDING_PAGE_LAYOUT_DATA_KEY_ARGUMENTS)?.let { decodePageData(it) }
            ?: throw missingArgumentException(ONBOARDING_PAGE_LAYOUT_DATA_KEY_ARGUMENTS)
    }

    // ----- Life Cycle -----
    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A subclass that supplies a binding gets its root here when the superclass inflates
        // nothing; with neither, null is returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
            ?: binding?.root
        // Mirrors the app locale, so a right-to-left locale lays the page out right to left.
        view?.layoutDirection = TextUtils.getLayoutDirectionFromLocale(AppHolder.app.locale)
        return view
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (shouldColorNavigationBar) {
            activity.applyNavigationBarColorToActivity(statusBarColor)
        }

        // Stored before setup so that code run from setup can reach the handler through
        // getNavigationHandler.
        navigationHandler = createNavigationHandler()
        getNavigationHandler()?.setup()
    }

    // ----- Abstract Methods -----
    abstract fun createMetricsEvent(): ScreenViewEvent
    abstract fun decodePageData(encodedData: String): T

    // ----- Accessors -----
    fun getPageData(): T = pageLayoutData

    fun getNavigationHandler(): NavigationHandler? = navigationHandler

    open fun createNavigationHandler(): NavigationHandler? = null

    /**
     * With [isBackEnabled] false, back does nothing while this page is shown: the blocker joins the
     * root layout's dispatcher, which the main activity asks first.
     */
    fun setBackEnabled(isBackEnabled: Boolean) {
        // Dialog cancel and the back blocker always hold opposite states.
        isCancelable = isBackEnabled
        backBlocker.isEnabled = !isBackEnabled
        // Uses viewLifecycleOwner, so this works only while the view exists; the callback is
        // dropped when that view lifecycle is destroyed.
        if (!isBackEnabled) RootViewLayoutState.backPressedDispatcher?.addCallback(viewLifecycleOwner, backBlocker)
    }

    /**
     * Starts disabled and consumes back presses without acting on them.
     */
    private val backBlocker = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = Unit
    }

    fun getPageListener(): PageListener? {
        // Null when the parent fragment is absent or does not implement PageListener.
        return parentFragment as? PageListener
    }

    // ----- Helpers -----
    private fun missingArgumentException(key: String): IllegalArgumentException {
        return IllegalArgumentException("Arguments at key $key from ${this::class.java} should have an element.")
    }

    // ----- Init -----
    init {
        checkEmptyConstructor()

        // With null data nothing is written, so arguments set another way, such as on framework
        // restore, are left untouched.
        if (constructorData != null) {
            // A new fragment has no arguments bundle, so one is created before writing.
            if (arguments == null) {
                arguments = bundleOf()
            }
            arguments?.putString(ONBOARDING_PAGE_LAYOUT_ID_KEY_ARGUMENTS, pageId)
            arguments?.putSerializable(ONBOARDING_PAGE_LAYOUT_DATA_KEY_ARGUMENTS, constructorData)
        }
    }

    companion object {
        private const val ONBOARDING_PAGE_LAYOUT_ID_KEY_ARGUMENTS = "OnboardingPageLayoutIdKeyArguments"
        private const val ONBOARDING_PAGE_LAYOUT_DATA_KEY_ARGUMENTS = "OnboardingPageLayoutDataKeyArguments"
    }
}
