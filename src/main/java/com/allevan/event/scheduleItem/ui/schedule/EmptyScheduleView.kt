/*
 * Shows an empty-schedule message as an image, title and subtitle inside this layout. Colors and
 * fonts come once, at construction, from the current event styles. updateContent then fills in the
 * text and image, and can be called again to replace them.
 */
package com.allevan.event.scheduleItem.ui.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.allevan.event.colors.EventColors
import com.allevan.event.databinding.EventItemBinding
import com.allevan.event.textstyle.EventTextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.setImageFrom
import kotlinx.coroutines.CoroutineScope

class EmptyScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Declared above init, so it is inflated before init reads its title and subtitle views.
     */
    val binding = EventItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val colorPalette = EventColors.current.emptyPage
        val textStyle = EventTextStyles.current.emptyPage

        binding.also {
            it.titleView.setTextColor(colorPalette.title)
            it.titleView.applyTextViewFont(textStyle.title)

            it.subtitleView.setTextColor(colorPalette.subtitle)
            it.subtitleView.applyTextViewFont(textStyle.subtitle)
        }
    }

    fun updateContent(
        title: String,
        subtitle: String,
        emptyScheduleImage: String,
        lifecycleScope: CoroutineScope
    ) {
        binding.also {
            it.titleView.text = title
            it.subtitleView.text = subtitle
            // The image loads through the caller's scope passed in here.
            it.imageView.setImageFrom(emptyScheduleImage, lifecycleScope)
        }
    }
}
