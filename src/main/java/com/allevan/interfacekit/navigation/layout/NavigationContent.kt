package com.allevan.interfacekit.navigation.layout

import androidx.fragment.app.Fragment
import com.allevan.interfacekit.navigation.DefaultNavigationFragment

/**
 * The fragment that holds this one directly inside the nearest [DefaultNavigationFragment]: the
 * navigation content that closing leaves (this fragment itself when it was pushed there, the
 * bottom sheet when it is presented in one). Null outside any navigation fragment.
 */
public val Fragment.navigationContentManager: Fragment?
    get() {
        var content: Fragment = this
        while (true) {
            val parent = content.parentFragment ?: return null
            if (parent is DefaultNavigationFragment) return content
            content = parent
        }
    }
