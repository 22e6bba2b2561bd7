package com.allevan.interfacekit.filtering.filterselector.ui

import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.interfacekit.R
import com.allevan.interfacekit.filtering.filterselector.FilterSelectorData
import com.allevan.interfacekit.filtering.filterselector.FilterSelectorData.FilterSelectorItem
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Bottom dialog listing the options of the filters named by the keys given to [setup], as check
 * boxes; it follows the selections while shown, and its clear action clears those filters.
 */
class FilterSelectorDialog(context: Context) : BottomSheetDialog(context) {

    private val localizer: Localizer by lazy { AppHolder.app.resolve<Localizer>() }
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var scope = MainScope()
    private var selections: StateFlow<FilterSelectorData>? = null
    private var keys: List<String> = emptyList()

    init {
        setContentView(ScrollView(context).apply { addView(list) })
    }

    fun setup(selections: StateFlow<FilterSelectorData>, keys: List<String>) {
        this.selections = selections
        this.keys = keys
        show(selections.value)
    }

    override fun onStart() {
        super.onStart()
        val flow = selections ?: return
        scope = MainScope()
        scope.launch { flow.collect(::show) }
    }

    override fun onStop() {
        scope.cancel()
        super.onStop()
    }

    private fun show(data: FilterSelectorData) {
        list.removeAllViews()
        keys.flatMap { data.filters[it].orEmpty() }.forEach { item ->
            list.addView(when (item) {
                is FilterSelectorItem.Title -> TextView(context).apply { text = localizer.translateOrKey(item.title) }
                is FilterSelectorItem.Option -> CheckBox(context).apply {
                    text = localizer.translateOrKey(item.label)
                    isChecked = item.isActive
                    setOnClickListener { item.onTap() }
                }
            })
        }
        list.addView(TextView(context).apply {
            text = context.getString(R.string.filter_selector_clear)
            setOnClickListener { data.onClearTap(keys) }
        })
    }
}
