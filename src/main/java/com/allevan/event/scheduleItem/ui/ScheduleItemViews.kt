package com.allevan.event.scheduleItem.ui

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.allevan.event.colors.EventColors
import com.allevan.event.databinding.HeaderSectionBinding
import com.allevan.event.scheduleItem.data.MyScheduleEditingInfo
import com.allevan.event.textstyle.EventTextStyles
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.CoroutineScope

/**
 * Shows schedule item [data]: name, day and time, and its stage with a map pin ([mapPinUrl])
 * opening the stage's detail link. With [editingInfo] an add/remove icon toggles the item in My
 * Schedule; in the detail view ([isDetailView]) only when `onMainScheduleItem` allows it.
 * [eventId] is the screen name of the screen showing the item.
 */
internal fun HeaderSectionBinding.bindScheduleItem(
    data: ScheduleItemViewData,
    fragment: Fragment,
    scope: CoroutineScope,
    eventId: String,
    editingInfo: MyScheduleEditingInfo?,
    mapPinUrl: String?,
    isDetailView: Boolean = false,
) {
    val colors = EventColors.current.detail
    val textStyles = EventTextStyles.current.card
    root.isVisible = true
    title.text = data.name
    title.setTextColor(colors.text)
    title.applyTextViewFont(textStyles.title)
    subtitle.text = listOfNotNull(data.dayOfEvent, data.timeOfEvent).joinToString(" · ")
    subtitle.applyTextViewFont(textStyles.subtitle)
    bodyBinding.root.isVisible = data.stage != null
    bodyBinding.label.text = data.stage
    bodyBinding.iconRight.isVisible = data.stageDetailLink != null && mapPinUrl != null
    if (bodyBinding.iconRight.isVisible) {
        bodyBinding.iconRight.setImageFrom(mapPinUrl, scope, false)
        bodyBinding.iconRight.setOnClickListener { app.resolve<RouteNavigator>().resolveRouteLink(data.stageDetailLink!!, fragment) }
    }
    iconRight.isVisible = editingInfo != null && (!isDetailView || editingInfo.onMainScheduleItem == true)
    if (editingInfo != null && iconRight.isVisible) {
        iconRight.setImageFrom(if (data.isInMySchedule) editingInfo.removeIcon else editingInfo.addIcon, scope)
        iconRight.setOnClickListener {
            val mySchedule = app.resolve<FavoritesRepository>("MySchedule")
            if (data.isInMySchedule) mySchedule.remove(data) else mySchedule.add(data)
        }
    }
}
