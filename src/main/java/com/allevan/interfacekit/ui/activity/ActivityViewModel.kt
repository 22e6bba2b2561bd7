/*
 * Holds activity-wide shared state: the fragment shown now, and a stream of routes whose latest
 * value is replayed to each new collector.
 */
package com.allevan.interfacekit.ui.activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.allevan.interfacekit.navigation.route.Route
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class ActivityViewModel : ViewModel() {
    val currentFragment = MutableStateFlow<Fragment?>(value = null)
    val routes = MutableSharedFlow<Route?>(replay = 1)
}
