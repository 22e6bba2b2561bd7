package com.allevan.event.scheduleItem.ui.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.allevan.event.colors.values.ColorPalettes
import com.allevan.event.databinding.EventItemBinding
import com.allevan.event.textstyle.values.TextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.setImageFrom
import kotlinx.coroutines.CoroutineScope

class EmptyScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Inflated into this view with attachToRoot true. As a property initializer it runs before the
     * init block below, which needs the binding.
     */
    val binding = EventItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Colors and fonts come from the palettes current at construction and are applied only once.
     * updateContent changes just the text and image.
     */
    init {
        val colorPalette = ColorPalettes.current().emptySchedule()
        val textStyle = TextStyles.current().emptySchedule()

        binding.also {
            it.tvEmptyScheduleTitle.setTextColor(colorPalette.titleColor())
            it.tvEmptyScheduleTitle.applyTextViewFont(textStyle.title())

            it.tvEmptyScheduleSubtitle.setTextColor(colorPalette.subtitleColor())
            it.tvEmptyScheduleSubtitle.applyTextViewFont(textStyle.subtitle())
        }
    }

    fun updateContent(
        title: String,
        subtitle: String,
        emptyScheduleImage: String,
        lifecycleScope: CoroutineScope
    ) {
        binding.also {
            it.tvEmptyScheduleTitle.text = title
            it.tvEmptyScheduleSubtitle.text = subtitle
            it.ivEmptySchedule.setImageFrom(emptyScheduleImage, lifecycleScope)
        }
    }
}
