/*
 * FragmentManager extensions that each open a transaction, set the fragment's exit, reenter and
 * enter transitions, then replace or add it in a container, commit, and log through
 * AppHolder.app.logger. Three of them only do that work when the transaction allows back stack
 * entries, while replaceFragment always does. replaceBackStackAware pops the current top entry
 * first and builds its transaction inside a coroutine on the new fragment's lifecycleScope. Back
 * stack entries are named by describeFragment.
 */
package com.allevan.interfacekit

import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.Slide
import com.allevan.interfacekit.ui.fragment.describeFragment
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.hasBackButton
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.hasCloseButton
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.launch

/**
 * Bottom slides serve as exit and reenter and a decelerating fade-in as entry; the fragment
 * replaces the container's content under key and becomes a back stack entry.
 */
fun FragmentManager.replaceFragmentWithKey(
    containerId: Int,
    fragment: Fragment,
    key: String
) {
    beginTransaction().apply {
        // The gate covers transitions, replace and back stack; when it is false the transaction
        // commits with no operation and the debug line is still logged.
        if (isAddToBackStackAllowed) {
            val exitTransition = Slide(Gravity.BOTTOM).apply {
                setInterpolator(DecelerateInterpolator())
            }
            val reenterTransition = Slide(Gravity.BOTTOM).apply {
                setInterpolator(AccelerateInterpolator())
            }
            val enterTransition = Fade(Fade.IN).apply {
                setInterpolator(DecelerateInterpolator())
            }
            fragment.apply {
                setExitTransition(exitTransition)
                setReenterTransition(reenterTransition)
                setEnterTransition(enterTransition)
            }
            replace(containerId, fragment, key)
            // The entry is named by describeFragment, not by key, so popping by name needs the
            // described name.
            addToBackStack(fragment.describeFragment())
        }
        commit()
        AppHolder.app.logger.debug("Feature present: ${fragment.describeFragment()}")
    }
}


/**
 * Same bottom slides as replaceFragmentWithKey, but the fragment is added with key, and there is
 * no fade and no back stack entry.
 */
fun FragmentManager.addFragmentWithKey(
    containerId: Int,
    fragment: Fragment,
    key: String
) {
    beginTransaction().apply {
        if (isAddToBackStackAllowed) {
            val exitTransition = Slide(Gravity.BOTTOM).apply {
                setInterpolator(DecelerateInterpolator())
            }
            val reenterTransition = Slide(Gravity.BOTTOM).apply {
                setInterpolator(AccelerateInterpolator())
            }
            // The same slide instance is used for both reenter and enter
            fragment.apply {
                setExitTransition(exitTransition)
                setReenterTransition(reenterTransition)
                setEnterTransition(reenterTransition)
            }
            // add keeps whatever fragment the container already holds, so the new one sits on top
            // of it.
            add(containerId, fragment, key)
        }
        commit()
        AppHolder.app.logger.debug("Feature present: ${fragment.describeFragment()}")
    }
}


/**
 * Horizontal counterpart: END slides for the exit and reenter transitions, and a decelerating START slide for
 * the enter transition.
 */
fun FragmentManager.pushFragment(containerId: Int, fragment: Fragment) {
    beginTransaction().apply {
        if (isAddToBackStackAllowed) {
            val exitTransition = Slide(Gravity.END).apply {
                setInterpolator(DecelerateInterpolator())
            }
            val reenterTransition = Slide(Gravity.END).apply {
                setInterpolator(AccelerateInterpolator())
            }
            fragment.apply {
                setExitTransition(exitTransition)
                setReenterTransition(reenterTransition)
            }
            val auxTransition = Slide(Gravity.START).apply {
                setInterpolator(DecelerateInterpolator())
            }
            fragment.setEnterTransition(auxTransition)

            // No tag is passed, so this fragment can't be found by tag afterwards.
            replace(containerId, fragment)
            addToBackStack(fragment.describeFragment())
        }
        commit()
        AppHolder.app.logger.debug("Feature push: ${fragment.describeFragment()}")
    }
}


/**
 * Nothing here is gated by isAddToBackStackAllowed, so the replace and commit always run. One
 * Fade instance is shared by all three
 * setters, so changing it changes all three.
 */
fun FragmentManager.replaceFragment(containerId: Int, fragment: Fragment) {
    beginTransaction().apply {
        val transition = Fade()
        fragment.apply {
            setExitTransition(transition)
            setReenterTransition(transition)
            setEnterTransition(transition)
        }
        replace(containerId, fragment)
        commit()
        AppHolder.app.logger.debug("Feature replace: ${fragment.describeFragment()}")
    }
}


/**
 * Swaps the back stack top for fragment. When entries exist, the top is popped and the new
 * fragment pushed in its place, so a count of 2 stays 2. With none, the container is replaced
 * without an entry, so 0 stays 0.
 */
fun FragmentManager.replaceBackStackAware(
    containerId: Int,
    origin: Fragment,
    fragment: Fragment
) {
    // Read before the coroutine starts, so both the pop and the back stack decision follow the
    // count at call time.
    val hasBackStack = backStackEntryCount > 0
    // The transaction is built in a coroutine tied to the new fragment's lifecycle, not the
    // origin's.
    fragment.lifecycleScope.launch {
        beginTransaction().apply {
            // One fade serves the origin and the new fragment; it is also the reenter transition
            // when the fragment has neither a back nor a close button
            val originTransition = Fade()
            origin.setEnterTransition(originTransition)

            if (hasBackStack) {
                // Popped synchronously before replace is queued, so the replace acts on the
                // container as it stands after the pop.
                this@replaceBackStackAware.popBackStackImmediate()
            }

            fragment.setExitTransition(originTransition)
            val reenterTransition = if (fragment.hasBackButton()) {
                Slide(Gravity.END).apply {
                    setInterpolator(AccelerateInterpolator())
                }
            } else if (fragment.hasCloseButton()) {
                Slide(Gravity.BOTTOM).apply {
                    setInterpolator(AccelerateInterpolator())
                }
            } else originTransition
            val auxTransition = Fade(Fade.IN).apply {
                setInterpolator(DecelerateInterpolator())
            }
            fragment.apply {
                setReenterTransition(reenterTransition)
                setEnterTransition(auxTransition)
            }
            replace(containerId, fragment)
            if (hasBackStack) {
                addToBackStack(fragment.describeFragment())
            }
            commit()
        }
    }
    // Logged outside the launched block, so it runs whether or not the coroutine has committed
    // yet.
    AppHolder.app.logger.debug("Feature replaceBackStackAware: ${fragment.describeFragment()}")
}
