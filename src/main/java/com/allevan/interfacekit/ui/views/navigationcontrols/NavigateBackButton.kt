/*
 * A FrameLayout that inflates the shared FAB layout into itself and, through setupButton, turns
 * the FAB into a back button. setupButton sets its icon, description and the scheme's colors, and
 * routes clicks through setOnSafeClickListener to the given listener.
 */
package com.allevan.interfacekit.ui.views.navigationcontrols

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.allevan.interfacekit.R
import com.allevan.interfacekit.color.ColorScheme
import com.allevan.interfacekit.common.setOnSafeClickListener
import com.allevan.interfacekit.databinding.FabBinding

class NavigateBackButton : FrameLayout {
  /**
   * Property initializers run after the super constructor, so context is already set here.
   */
  val binding = FabBinding.inflate(LayoutInflater.from(context), this)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

  fun setupButton(buttonColor: ColorScheme, onClick: OnClickListener) {
    with(binding.fab) {
      contentDescription = resources.getString(R.string.navigate_back_content_description)
      setImageResource(R.drawable.ic_navigate_back)
      backgroundTintList = ColorStateList.valueOf(buttonColor.background)
      // The icon takes onBackground while the fill takes background.
      setColorFilter(buttonColor.onBackground)
      setOnSafeClickListener { onClick.onClick(it) }
    }
  }
}
