/*
 * Fragment inflating ikn_fragment_navigation that acts as a NavigationController, reporting
 * ikn_navigation_container from getLayoutId.
 */
package com.allevan.interfacekit.navigation

import androidx.fragment.app.Fragment
import com.allevan.interfacekit.R

open class NavigationFragment : Fragment(R.layout.ikn_fragment_navigation),
    NavigationController<NavigationFragment> {
    override fun getLayoutId(): Int = R.id.ikn_navigation_container
}
