package com.allevan.interfacekit.ui.views.navigationcontrols.handlers

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.allevan.interfacekit.navigation.layout.navigationContentManager

// Argument key of the optional flags telling which navigation buttons (back, close) a fragment shows.
private const val navigationButtonsKey: String = "navigationButtonsFlags"

/**
 * Adds navigation button flags to this fragment's arguments.
 *
 * Calling this method multiple times keeps all the flags passed as arguments.
 *
 * @param buttons The button flags to add
 */
fun Fragment.addNavigationButtonFlags(buttons: Int) {
  (arguments ?: Bundle().also { arguments = it }).apply {
    // Flags are ORed in and never cleared: adding 0x01 and then 0x10 stores 0x11, which shows both
    // buttons.
    putInt(navigationButtonsKey, getNavigationButtonFlags() or buttons)
  }
}

internal fun Fragment.navigateBackOrFinish() {
  // The parent of the navigation content pops its back stack; without one, the activity handles the back press.
  val parent = navigationContentManager?.parentFragment
  val fragmentManager = parent?.childFragmentManager

  if (fragmentManager != null) {
    fragmentManager.popBackStack()
  } else {
    activity?.onBackPressed()
  }
}

/**
 * Missing arguments or a missing key both read as 0, which means no buttons.
 */
internal fun Fragment.getNavigationButtonFlags() = arguments.let { bundle ->
  if (bundle != null) {
    bundle.getInt(navigationButtonsKey, 0)
  } else {
    0
  }
}

/**
 * Bit 0x01 marks the back button.
 */
internal fun Fragment.hasBackButton() =
  (getNavigationButtonFlags() and 1) == 1

/**
 * Bit 0x10 marks the close button. Other bits are ignored by both checks.
 */
internal fun Fragment.hasCloseButton() =
  (getNavigationButtonFlags() and 0x10) == 0x10
