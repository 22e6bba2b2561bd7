/*
 * Base fragment that prepares each screen's view in a fixed order. The view is inflated from the
 * layout id or, failing that, taken from a binding, and it gets the locale's layout direction.
 * Once the view is created, it gets a background color and swallows all touches. The navigation
 * bar of the enclosing bottom-sheet dialog or the activity may be colored, then a navigation
 * handler is built and the status bar style is applied. Subclasses customise this through the open
 * color, binding, handler and status bar members.
 */
package com.allevan.interfacekit.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.color.isDarkMode
import com.allevan.interfacekit.ui.applyNavigationBarColorToActivity
import com.allevan.interfacekit.ui.applyNavigationBarColorToDialog
import com.allevan.interfacekit.ui.shouldColorNavigationBar
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.toolkit.app
import com.allevan.toolkit.logging.debug

abstract class BaseFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {
    companion object {
        @SuppressLint("ClickableViewAccessibility")
        fun consumeTouchEvent(view: View, event: MotionEvent): Boolean = true
    }

    /**
     * Read from the palette on first use, then reused for the fragment's lifetime.
     */
    private val defaultBackgroundColor by lazy { ColorPalette.Defaults.defaultBackground() }

    protected open val binding: ViewBinding? = null

    @ColorInt
    protected open fun getBackgroundColor(): Int = defaultBackgroundColor

    /**
     * Null before onViewCreated and again after onDestroyView; only this class assigns it.
     */
    var navigationHandler: NavigationHandler? = null
        private set

    protected open fun createNavigationHandler(): NavigationHandler? = null

    open fun getStatusBarStyle(): DefaultColors.StatusBar? = null

    /** Same as [getStatusBarStyle], under the name other screens override. */
    open val statusBarColors: DefaultColors.StatusBar? get() = getStatusBarStyle()

    /**
     * Reports that the screen was viewed; called on each resume.
     */
    open fun trackScreenView() {}

    override fun onResume() {
        super.onResume()
        trackScreenView()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        app.logger().debug("Fragment created: ${describeFragment()}")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a non-zero layout id the base Fragment inflates the view; with id 0 it returns null
        // and the binding's root is used. If both are absent the fragment has no view.
        val view = super.onCreateView(inflater, container, savedInstanceState)
            ?: binding?.root

        return view?.apply {
            // The direction comes from app.locale, so a right-to-left locale mirrors the layout.
            layoutDirection = TextUtils.getLayoutDirectionFromLocale(app.locale)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropped with the view, because onViewCreated builds a fresh handler for each new view.
        navigationHandler = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val backgroundColor = getBackgroundColor()
        view.setBackgroundColor(backgroundColor)

        // Consuming every touch keeps taps from reaching views underneath this fragment's view.
        view.setOnTouchListener { touchedView, event -> consumeTouchEvent(touchedView, event) }

        if (shouldColorNavigationBar) {
            // Inside a bottom sheet, the dialog's own window has its navigation bar colored;
            // otherwise the host activity's window is colored.
            val dialog = (parentFragment as? BottomSheetContainerFragment)?.dialog

            if (dialog != null) {
                dialog.applyNavigationBarColorToDialog(getBackgroundColor())
            } else {
                activity.applyNavigationBarColorToActivity(getBackgroundColor())
            }
        }

        // Created after the background and touch setup, and setup is called once per view.
        navigationHandler = createNavigationHandler()
        navigationHandler?.setup()

        applyStatusBarStyle()
    }



    fun applyStatusBarStyle() {
        // The screen's own style wins; with none, the palette's current status bar style applies.
        val statusBar = statusBarColors ?: ColorPalette.current.statusBar()

        // Picks the dark- or light-mode variant; without an attached activity or window, nothing
        // changes.
        activity?.window?.let { window ->
            when (if (isDarkMode) statusBar.forDarkMode() else statusBar.forLightMode()) {
                // DARK clears the light-status-bar flag, giving light icons on a black bar; LIGHT
                // sets it for dark icons on white. Any other value leaves the window unchanged.
                DefaultColors.StatusBar.Style.DARK -> {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    window.statusBarColor = android.graphics.Color.BLACK
                }
                DefaultColors.StatusBar.Style.LIGHT -> {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    window.statusBarColor = android.graphics.Color.WHITE
                }
                else -> {}
            }
        }
    }
}
