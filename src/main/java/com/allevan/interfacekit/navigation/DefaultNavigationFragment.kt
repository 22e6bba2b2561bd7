package com.allevan.interfacekit.navigation

/**
 * Default [NavigationFragment] implementation.
 */
open class DefaultNavigationFragment : NavigationFragment()
