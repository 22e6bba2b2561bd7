package com.allevan.interfacekit.navigation

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.allevan.interfacekit.pushFragment
import com.allevan.interfacekit.replaceFragment

/**
 * A fragment that hosts a navigation stack: layouts are pushed into its container and popped
 * from the back stack of [parentManager].
 *
 * @param T the controller's own fragment type.
 */
public interface NavigationController<T : Fragment> {

    /**
     * The manager whose back stack holds the pushed layouts: the controller's child manager.
     */
    public val parentManager: FragmentManager
        get() = (this as Fragment).childFragmentManager

    /**
     * Id of the container view that receives the layouts.
     */
    @IdRes
    public fun getLayoutId(): Int

    /**
     * Pushes [layout] on top of the stack, with a back stack entry; a dialog (a bottom sheet) shows
     * in its own window over the stack.
     */
    public fun push(layout: Fragment) {
        if (layout is DialogFragment) {
            layout.show(parentManager.beginTransaction().addToBackStack(null), null)
        } else {
            parentManager.pushFragment(getLayoutId(), layout)
        }
        onFragmentPushed(layout)
    }

    /**
     * Hands the controller its first layout: it becomes the bottom of the stack, without a back
     * stack entry. Later layouts are pushed.
     */
    public fun onFragmentAdded(layout: Fragment) {
        if (parentManager.fragments.isEmpty()) {
            parentManager.replaceFragment(getLayoutId(), layout)
        } else {
            push(layout)
        }
    }

    /**
     * Called after [layout] was pushed.
     */
    public fun onFragmentPushed(layout: Fragment) {}

    /**
     * Called after [layout] was popped.
     */
    public fun onFragmentPopped(layout: Fragment) {}
}
