package com.allevan.event.activity

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.allevan.event.activity.ui.activitylist.ActivitiesListFragment
import com.allevan.event.dao.EventDatabase
import com.allevan.event.databinding.ItemCardBinding
import com.allevan.event.databinding.ScheduleListBinding
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.favorites.favoriteItem
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.event.activity.ui.activitylist.ActivitiesListFeature
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * J4/J5: the bundled `activities` link opens the activities list over the event data the bundled
 * content fills the database with, in the root layout as the app starts it.
 */
@RunWith(RobolectricTestRunner::class)
class ActivitiesScreensTest {
    private val server = StubServer(StubServer.port()).start()

    @After
    fun stopServer() = server.stop()

    private val myActivities get() = App.resolve<FavoritesRepository>("MyActivities")

    private fun openList(): ScheduleListBinding {
        EventDatabase.databaseFile.value = null
        val activity = WidgetsStart.start()
        App.resolve<RouteNavigator>().resolveRouteLink("activities", null)
        WidgetsStart.idle()
        return ScheduleListBinding.bind((activity.top as ActivitiesListFragment).requireView())
    }

    private fun RecyclerView.names() = (0 until childCount).map { ItemCardBinding.bind(getChildAt(it)).title.text.toString() }

    @Test
    fun listShowsActivityCardsAndFavoritesOnlyShowsMyActivitiesOrTheEmptyPage() {
        val list = openList()
        idleUntil { list.recyclerView.childCount == 3 }
        assertEquals(listOf("Opening Concert", "Morning Yoga", "Food Market"), list.recyclerView.names())
        assertFalse(list.group.isVisible)

        myActivities.add(2L.favoriteItem)
        list.filteringBar.toggles.single().performClick()
        idleUntil { list.recyclerView.childCount == 1 }
        assertEquals(listOf("Morning Yoga"), list.recyclerView.names())

        myActivities.remove(2L.favoriteItem)
        idleUntil { list.group.isVisible && list.recyclerView.adapter?.itemCount == 0 }
        assertEquals("No activities yet", list.titleText.text.toString())
    }

    @Test
    fun anActivitiesListWithoutATapRouteIsRefused() {
        WidgetsStart.start()
        val broken = FeatureInfo(ActivitiesListFeature.FEATURE_KEY, buildJsonObject { put("analytics", buildJsonObject { put("screenName", "x") }) })
        assertThrows(FeatureInitializerException.ParamsDecodeException::class.java) { App.resolve<FeatureResolver>().resolve(broken) }
    }
}
