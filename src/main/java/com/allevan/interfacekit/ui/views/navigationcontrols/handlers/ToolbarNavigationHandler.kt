package com.allevan.interfacekit.ui.views.navigationcontrols.handlers

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.allevan.interfacekit.R
import com.allevan.interfacekit.color.ColorScheme
import com.allevan.interfacekit.textstyle.subsystem.TopBarTextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.views.navigationcontrols.KibaToolbar

/**
 * Sets up a screen's [KibaToolbar]: [title] in [topBarTextStyle], the [colorScheme] colours, and
 * the back or close button the fragment's navigation flags ask for (back wins).
 */
public class ToolbarNavigationHandler(
    private val fragment: Fragment,
    private val toolbar: KibaToolbar,
    private val colorScheme: ColorScheme,
    private val topBarTextStyle: TopBarTextStyles,
    private val title: String,
) : NavigationHandler {

    override fun setup() {
        toolbar.title = title
        toolbar.setBackgroundColor(colorScheme.background)
        toolbar.setTitleTextColor(colorScheme.onBackground)
        (0 until toolbar.childCount).map(toolbar::getChildAt).filterIsInstance<TextView>()
            .forEach { it.applyTextViewFont(topBarTextStyle.title.titleStyle) }
        // Back steps back as the system back does; close leaves the whole navigation content.
        val (icon, listener) = when {
            fragment.hasBackButton() -> R.drawable.ic_navigate_back to NavigationHandler.ActivityBackListener(fragment.activity)
            fragment.hasCloseButton() -> R.drawable.ic_navigate_close to NavigationHandler.FragmentBackListener(fragment)
            else -> return
        }
        toolbar.setNavigationIcon(icon)
        toolbar.navigationIcon?.setTint(colorScheme.onBackground)
        toolbar.setNavigationOnClickListener(listener)
    }
}
