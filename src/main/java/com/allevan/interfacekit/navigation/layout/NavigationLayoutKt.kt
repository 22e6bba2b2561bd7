package com.allevan.interfacekit.navigation.layout

import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.e
import com.allevan.interfacekit.createOnAttachListener
import com.allevan.interfacekit.navigation.DefaultNavigationFragment
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.ui.fragment.BottomSheetContainerFragment

/**
 * Pushes a container fragment with the given background color onto the enclosing
 * navigator and hands it the given layout once the container is attached.
 * Does nothing if no navigator is found.
 *
 * @param layout The layout to be added, of type [e].
 * @param backgroundColor The background color of the layout.
 */
public fun e.addLayoutFragment(
    layout: e,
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
        it.k0().k(
            createOnAttachListener {
                it.onFragmentAdded(layout)
            },
        )
    }
}

/**
 * Checks the fragment itself first, then recurses through j0(); returns null once the chain yields
 * null.
 */
public fun findNavigator(fragment: Fragment?): NavigationController<*>? =
    if (fragment !is NavigationController<*> && fragment != null) {
        findNavigator(fragment.j0())
    } else {
        fragment as? NavigationController<*>
    }

/**
 * Same walk as findNavigator, stopping at the first DefaultNavigationFragment.
 */
public fun findLayoutHost(fragment: Fragment?): e? =
    if (fragment != null && fragment !is DefaultNavigationFragment) {
        findLayoutHost(fragment.j0())
    } else {
        fragment as? DefaultNavigationFragment
    }

/**
 * Finds the [NavigationController] of the current [Fragment].
 *
 * @return The [NavigationController] of the current [Fragment], or null if not found.
 */
public fun e.findNavigatorOf(): NavigationController<*>? = findNavigator(this.j0())

/**
 * Finds the [DefaultNavigationFragment] containing the current [Fragment].
 *
 * @return The [DefaultNavigationFragment] containing the current [Fragment], or null if not found.
 */
public fun e.findLayoutHostOf(): e? = findLayoutHost(this.j0())
