package com.allevan.event.scheduleItem.ui.datepicker

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.allevan.core.metrics.MetricsTag
import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.event.metrics.scheduleScreen
import com.allevan.interfacekit.ui.dpToPx
import com.allevan.toolkit.AppHolder
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** Told when the user picks a day of the [DatePickerView]. */
public fun interface DateChangeListener {
    public fun onDateChanged(pickedDate: ZonedDateTime)
}

/** One day of the [DatePickerView]: its short weekday and day of month, bold while selected. */
public class DatePickerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    public var date: ZonedDateTime? = null
        set(value) {
            field = value
            text = value?.format(DateTimeFormatter.ofPattern("EEE d", AppHolder.app.locale))
        }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }
}

/** The schedule's day picker: one [DatePickerButton] per day; a tap tells the listener its day. */
public class DatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context)
    private var listener: DateChangeListener? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
    }

    public fun setDateChangeListener(listener: DateChangeListener) {
        this.listener = listener
    }

    /** Shows one button per day of [dates], [selected] marked. */
    public fun setDates(dates: List<ZonedDateTime>, selected: ZonedDateTime?) {
        row.removeAllViews()
        dates.forEach { day ->
            row.addView(DatePickerButton(context).apply {
                date = day
                setPadding(12.dpToPx(), 12.dpToPx(), 12.dpToPx(), 12.dpToPx())
                setOnClickListener { listener?.onDateChanged(day) }
            })
        }
        setSelectedDate(selected)
    }

    /** Marks the button of [date] (none when null or not shown). */
    public fun setSelectedDate(date: ZonedDateTime?) {
        (0 until row.childCount).map { row.getChildAt(it) as DatePickerButton }.forEach { it.isSelected = it.date == date }
    }
}

/** The schedule screen [screenName] viewed on the day [day] ("yyyy-MM-dd"). */
public fun screenViewedDaySelected(screenName: String, day: String): MetricsTag =
    ScreenViewEvent(Screen.scheduleScreen(screenName), mapOf(EventParameter("selected_day") to day))
