package com.allevan.interfacekit.filtering.filteringbar.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.allevan.interfacekit.filtering.filteringbar.FilteringBarData

/**
 * Horizontal bar of pills: first the toggles added with [addToggle], then one pill per filter of
 * the [FilteringBarData] last set; tapping a filter pill runs its action.
 */
class FilteringBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }

    private val mutableToggles = mutableListOf<FilteringBarToggle>()

    /** The toggles, in the order they were added. */
    val toggles: List<FilteringBarToggle> get() = mutableToggles

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
    }

    /**
     * Adds a toggle pill, selected when [toggled]; each tap flips it and passes the new state to
     * [onToggle].
     */
    fun addToggle(
        toggled: Boolean,
        toggleToggledData: FilteringBarToggle.Data.Toggled,
        toggleOnData: FilteringBarToggle.Data.Untoggled,
        onToggle: (Boolean) -> Unit,
    ) {
        val toggle = FilteringBarToggle(context, toggleToggledData, toggleOnData).apply {
            pill()
            isSelected = toggled
            setOnClickListener {
                isSelected = !isSelected
                onToggle(isSelected)
            }
        }
        row.addView(toggle, mutableToggles.size)
        mutableToggles += toggle
    }

    /** Shows [data]'s filters after the toggles; null leaves only the toggles. */
    fun setFilteringBar(data: FilteringBarData?) {
        row.removeViews(mutableToggles.size, row.childCount - mutableToggles.size)
        data?.items?.forEach { item ->
            row.addView(AppCompatTextView(context).apply {
                pill()
                text = item.text
                isSelected = item.uiHighlighted
                isEnabled = item.interactive
                setOnClickListener { item.action() }
            })
        }
    }

    private fun AppCompatTextView.pill() {
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        setPadding(padding * 2, padding, padding * 2, padding)
    }
}
