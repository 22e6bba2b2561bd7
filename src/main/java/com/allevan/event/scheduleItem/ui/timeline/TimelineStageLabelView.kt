/*
 * Draws a stage's name as a label strip that follows horizontal scrolling. setup styles the text
 * and background from the current theme and places the text at a left margin. onScroll then moves
 * the text's left edge to the given offset and hands the same offset back.
 */
package com.allevan.event.scheduleItem.ui.timeline

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.allevan.event.colors.EventColors
import com.allevan.interfacekit.databinding.TextItemBinding
import com.allevan.event.textstyle.EventTextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.dpToPx
import com.allevan.interfacekit.ui.setShadowColor

internal class TimelineStageLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), TimelineView.OnScrollListener {

    /**
     * Inflated with this view as the parent, so the text is attached at once.
     */
    private val binding = TextItemBinding.inflate(LayoutInflater.from(context), this)
    private val colors get() = EventColors.current.timeline.stageLabel

    override fun onScroll(offset: Int): Int {
        // Sets the left edge directly without requesting a layout; a later layout pass places the
        // text by its margin again.
        binding.text.left = offset
        return offset
    }

    fun setup(title: String, left: Int) {
        with(binding.text) {
            text = title
            setTextColor(colors.textColor)
            applyTextViewFont(EventTextStyles.current.timeline.stageLabel)
            setPadding(24f.dpToPx(), 0, 0, 0)
        }
        background = createDrawable(colors.backgroundColor)
        elevation = 2f.dpToPx().toFloat()
        setShadowColor(colors.shadowColor)

        // The cast holds because the text sits inside this FrameLayout; the margin gives the text
        // its starting left position.
        binding.text.layoutParams = (binding.text.layoutParams as FrameLayout.LayoutParams).apply { setMargins(left, 0, 0, 0) }
    }

    private fun createDrawable(backgroundColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(backgroundColor)
        }
    }
}
