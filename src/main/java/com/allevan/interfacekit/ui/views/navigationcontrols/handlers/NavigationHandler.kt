/*
 * Defines the setup contract for navigation handlers and two click listeners: one calls the
 * fragment's navigateBackOrFinish, the other calls onBackPressed on a possibly null activity.
 */
package com.allevan.interfacekit.ui.views.navigationcontrols.handlers

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

interface NavigationHandler {
  fun setup()

  class FragmentBackListener(private val layout: Fragment) : View.OnClickListener {
    override fun onClick(view: View) = layout.navigateBackOrFinish()
  }

  class ActivityBackListener(private val activity: Activity?) : View.OnClickListener {
    override fun onClick(view: View) {
      activity?.onBackPressed()
    }
  }

  companion object
}
