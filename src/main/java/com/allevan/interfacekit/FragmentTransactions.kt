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

fun FragmentManager.replaceFragmentWithKey(
    containerId: Int,
    fragment: androidx.fragment.app.e,
    key: String
) {
    // Exit and reenter use bottom slides: decelerating on exit, accelerating on reenter.
    beginTransaction().apply {
        if (n()) {
            val exitTransition = Slide(Gravity.BOTTOM).apply {
                setInterpolator(DecelerateInterpolator())
            }
            val reenterTransition = Slide(Gravity.BOTTOM).apply {
                setInterpolator(AccelerateInterpolator())
            }
            val enterTransition = Fade(2).apply {
                setInterpolator(DecelerateInterpolator())
            }
            fragment.apply {
                d2(exitTransition)
                k2(reenterTransition)
                e2(enterTransition)
            }
            // The fragment is passed along with key, so the caller's key goes into this
            // transaction together with the fragment.
            q(containerId, fragment, key)
            g(describeFragment(fragment))
        }
        i()
        AppHolder.app.logger.debug("Feature present: ${describeFragment(fragment)}")
    }
}


/**
 * Same bottom slides as replaceFragmentWithKey, but the fragment goes to c with key, and there is
 * no fade and no g call.
 */
fun FragmentManager.addFragmentWithKey(
    containerId: Int,
    fragment: androidx.fragment.app.e,
    key: String
) {
    beginTransaction().apply {
        if (n()) {
            val exitTransition = Slide(Gravity.BOTTOM).apply {
                setInterpolator(DecelerateInterpolator())
            }
            val reenterTransition = Slide(Gravity.BOTTOM).apply {
                setInterpolator(AccelerateInterpolator())
            }
            // The same slide instance is used for both k2 and e2
            fragment.apply {
                d2(exitTransition)
                k2(reenterTransition)
                e2(reenterTransition)
            }
            c(containerId, fragment, key)
        }
        i()
        AppHolder.app.logger.debug("Feature present: ${describeFragment(fragment)}")
    }
}


/**
 * Horizontal counterpart: END slides for d2 and k2, and a decelerating START slide for e2.
 */
fun FragmentManager.pushFragment(containerId: Int, fragment: Fragment) {
    beginTransaction().apply {
        if (n()) {
            val exitTransition = Slide(Gravity.END).apply {
                setInterpolator(DecelerateInterpolator())
            }
            val reenterTransition = Slide(Gravity.END).apply {
                setInterpolator(AccelerateInterpolator())
            }
            fragment.apply {
                d2(exitTransition)
                k2(reenterTransition)
            }
            val auxTransition = Slide(Gravity.START).apply {
                setInterpolator(DecelerateInterpolator())
            }
            fragment.e2(auxTransition)

            p(containerId, fragment)
            g(describeFragment(fragment))
        }
        i()
        AppHolder.app.logger.debug("Feature push: ${describeFragment(fragment)}")
    }
}


/**
 * Nothing here is gated by n(), so p and i always run. One Fade instance is shared by all three
 * setters, so changing it changes all three.
 */
fun FragmentManager.replaceFragment(containerId: Int, fragment: Fragment) {
    beginTransaction().apply {
        val transition = Fade()
        fragment.apply {
            d2(transition)
            k2(transition)
            e2(transition)
        }
        p(containerId, fragment)
        i()
        AppHolder.app.logger.debug("Feature replace: ${describeFragment(fragment)}")
    }
}


fun FragmentManager.replaceBackStackAware(
    containerId: Int,
    origin: Fragment,
    fragment: Fragment
) {
    // Read before launching, so the transaction uses the back-stack count at call time, not when
    // the coroutine runs.
    val hasBackStack = q0() > 0
    fragment.lifecycleScope.launch {
        beginTransaction().apply {
            // One fade serves the origin and the new fragment; it is also the k2 transition
            // when the fragment has neither a back nor a close button
            val originTransition = Fade()
            origin.e2(originTransition)

            // Both back-stack calls depend on the same snapshot, so either both run or neither
            // does.
            if (hasBackStack) {
                this@replaceBackStackAware.f1()
            }

            fragment.d2(originTransition)
            // A back button takes precedence over a close button. Back gives an END slide, close a
            // BOTTOM slide, and neither reuses the shared fade.
            val reenterTransition = if (hasBackButton(fragment)) {
                Slide(Gravity.END).apply {
                    setInterpolator(AccelerateInterpolator())
                }
            } else if (hasCloseButton(fragment)) {
                Slide(Gravity.BOTTOM).apply {
                    setInterpolator(AccelerateInterpolator())
                }
            } else originTransition
            val auxTransition = Fade(2).apply {
                setInterpolator(DecelerateInterpolator())
            }
            fragment.apply {
                k2(reenterTransition)
                e2(auxTransition)
            }
            p(containerId, fragment)
            if (hasBackStack) {
                g(describeFragment(fragment))
            }
            i()
        }
    }
    // This log line does not wait for the launched transaction block.
    AppHolder.app.logger.debug("Feature replaceBackStackAware: ${describeFragment(fragment)}")
}
