/*
 * Base full-width ConstraintLayout for a widget bound to one serializable parameter type T.
 * Callers holding an untyped value go through bindParams, which forwards to the subclass's bind
 * and turns cast failures into WidgetException.CastException. buildAnalytics gathers the category,
 * screen name and optional item name, then lets subclasses add entries. ExcludeMarginDecoration
 * reads verticalMargin and marginOffset to space widgets in a list.
 */
package com.allevan.interfacekit.widgets.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.viewbinding.ViewBinding
import com.allevan.core.data.KiboSerializable
import com.allevan.core.metrics.events.getScreenNameLabel
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.itemCategory
import com.allevan.core.metrics.labels.itemName

abstract class WidgetLayout<T : KiboSerializable<T>>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr),
    DefaultLifecycleObserver {

    init {
        // This open call runs during construction, before subclass properties are set, so
        // overrides must not depend on them.
        applyFullWidthLayout()
    }

    /**
     * Subtracted from the spacing that ExcludeMarginDecoration applies around this widget.
     */
    open val marginOffset: Int = 0

    abstract fun bind(
        params: T,
        screenName: String,
        origin: Fragment
    )

    fun bindParams(
        params: KiboSerializable<*>,
        screenName: String,
        origin: Fragment
    ) {
        try {
            // T is erased, so the type check happens when bind receives the value. Any
            // ClassCastException raised inside bind is also reported as CastException.
            @Suppress("UNCHECKED_CAST")
            bind(params = params as T, screenName = screenName, origin = origin)
        } catch (e: ClassCastException) {
            throw WidgetException.CastException(params)
        }
    }

    open fun addAnalytics(
        eventParams: MutableMap<EventParameter, String>,
        params: T
    ) = Unit

    fun buildAnalytics(
        params: T,
        screenName: String
    ): Map<EventParameter, String> {
        val eventParams = mutableMapOf<EventParameter, String>()

        eventParams[EventParameter.itemCategory] = widgetCategory
        eventParams[EventParameter.getScreenNameLabel()] = screenName
        // The item name entry is added only when the subclass returns a non-null label.
        getParamsLabel(params)?.also { eventParams[EventParameter.itemName] = it }

        // Runs last, so entries added by subclasses replace the default ones under the same key.
        addAnalytics(eventParams, params)
        return eventParams
    }

    abstract val binding: ViewBinding

    abstract val verticalMargin: Int

    abstract val widgetCategory: String

    abstract fun getParamsLabel(params: T): String?

    open fun applyFullWidthLayout() {
        // Width matches the parent and height wraps the content.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
}
