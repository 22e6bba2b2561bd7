package com.allevan.interfacekit.navigation.layout

import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import com.allevan.interfacekit.createOnAttachListener
import com.allevan.interfacekit.navigation.DefaultNavigationFragment
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.ui.fragment.BottomSheetContainerFragment

/**
 * Pushes a container fragment with the given background color onto the enclosing
 * navigator and hands it the given layout once the container is attached.
 * Does nothing if no navigator is found.
 *
 * @param layout The layout to be added, of type [Fragment].
 * @param backgroundColor The background color of the layout.
 */
public fun Fragment.addLayoutFragment(
    layout: Fragment,
    @ColorInt backgroundColor: Int,
) {
    // Returns before creating anything when no navigator is found, so no container is built or
    // pushed.
    val navigator = this.findNavigatorOf() ?: return
    BottomSheetContainerFragment().apply {
        // Arguments are set inside apply, so the color is in place before the container is pushed.
        arguments =
            Bundle().apply {
                putInt("EXTRA_BACKGROUND_COLOR", backgroundColor)
            }
    }.also(navigator::push).also {
        // The layout is handed over from the attach listener, after the push, not when the
        // container is created.
        it.parentFragmentManager.addFragmentOnAttachListener(
            createOnAttachListener {
                it.onFragmentAdded(layout)
            },
        )
    }
}

/**
 * Checks the fragment itself first, then recurses through parentFragment; returns null once the chain yields
 * null.
 */
public fun findNavigator(fragment: Fragment?): NavigationController<*>? =
    if (fragment !is NavigationController<*> && fragment != null) {
        findNavigator(fragment.parentFragment)
    } else {
        fragment as? NavigationController<*>
    }

/**
 * Same walk as findNavigator, stopping at the first DefaultNavigationFragment.
 */
public fun findLayoutHost(fragment: Fragment?): Fragment? =
    if (fragment != null && fragment !is DefaultNavigationFragment) {
        findLayoutHost(fragment.parentFragment)
    } else {
        fragment as? DefaultNavigationFragment
    }

/**
 * Finds the [NavigationController] of the current [Fragment].
 *
 * @return The [NavigationController] of the current [Fragment], or null if not found.
 */
public fun Fragment.findNavigatorOf(): NavigationController<*>? = findNavigator(this.parentFragment)

/**
 * Finds the [DefaultNavigationFragment] containing the current [Fragment].
 *
 * @return The [DefaultNavigationFragment] containing the current [Fragment], or null if not found.
 */
public fun Fragment.findLayoutHostOf(): Fragment? = findLayoutHost(this.parentFragment)
