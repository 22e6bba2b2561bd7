package com.allevan.interfacekit.ui.views.navigationcontrols.handlers

import android.view.View
import androidx.fragment.app.Fragment
import com.allevan.interfacekit.color.ColorScheme
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateBackButton
import com.allevan.interfacekit.ui.views.navigationcontrols.NavigateCloseButton

/**
 * Sets up the [backButton] and the [closeButton] of a fragment.
 * Each button is shown when its flag is set in the fragment's arguments.
 */
open class FragmentNavigationHandler(
  private val fragment: Fragment,
  private val backButton: NavigateBackButton,
  private val closeButton: NavigateCloseButton,
  private val topBarColor: ColorScheme,
) : NavigationHandler {

  /**
   * Flags are read once, at construction. Flags added to the arguments later are not seen by
   * setup.
   */
  private val showBackButton: Boolean = fragment.hasBackButton()

  private val showCloseButton: Boolean = fragment.hasCloseButton()

  override fun setup() {
    backButton.setupButton(topBarColor, NavigationHandler.ActivityBackListener(fragment.activity))
    closeButton.setupButton(topBarColor) { fragment.navigateBackOrFinish() }

    // Visibility is only ever set to VISIBLE here. Without its flag, a button keeps the visibility
    // it already had.
    if (showBackButton) {
      backButton.visibility = View.VISIBLE
    }
    if (showCloseButton) {
      closeButton.visibility = View.VISIBLE
    }
  }
}
