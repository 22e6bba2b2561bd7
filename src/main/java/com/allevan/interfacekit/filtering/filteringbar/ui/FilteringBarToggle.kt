package com.allevan.interfacekit.filtering.filteringbar.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatTextView

/**
 * A pill of the filtering bar that switches on and off; it shows [toggledData] while selected and
 * [untoggledData] otherwise, and [data] replaces the one for its state.
 */
class FilteringBarToggle(
    context: Context,
    private var toggledData: Data.Toggled? = null,
    private var untoggledData: Data.Untoggled? = null,
) : AppCompatTextView(context) {

    var data: Data?
        get() = if (isSelected) toggledData else untoggledData
        set(value) {
            when (value) {
                is Data.Toggled -> toggledData = value
                is Data.Untoggled -> untoggledData = value
                null -> {}
            }
            show()
        }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        show()
    }

    private fun show() {
        val shown = data ?: return
        text = shown.title
        contentDescription = shown.contentDescription
        setCompoundDrawablesRelativeWithIntrinsicBounds(shown.image, null, null, null)
    }

    /** What the toggle shows in one state. */
    sealed class Data {
        abstract val title: String
        abstract val image: Drawable?
        abstract val contentDescription: String?

        data class Toggled(
            override val title: String,
            override val image: Drawable?,
            override val contentDescription: String?,
        ) : Data()

        data class Untoggled(
            override val title: String,
            override val image: Drawable?,
            override val contentDescription: String?,
        ) : Data()
    }
}
