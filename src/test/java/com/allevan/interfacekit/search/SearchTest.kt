/*
 * Tests the search screen and the full-screen media screen, each opened through its route link on
 * an app started by WidgetsStart. The search test types queries into the input and waits on the
 * list adapter's item count, then taps a row and checks the activity detail it opens. The media
 * test sends hand-built multi-touch events to the touch image view and compares its image bounds
 * before and after pinching and dragging. The last test builds a SearchViewModel directly, with
 * one provider that is not registered.
 */
package com.allevan.interfacekit.search

import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.allevan.event.activity.ui.activitydetail.ActivityDetailFragment
import com.allevan.event.databinding.EventDetailBinding
import com.allevan.interfacekit.databinding.SearchListBinding
import com.allevan.interfacekit.databinding.TouchImageViewBinding
import com.allevan.interfacekit.fullscreenmedia.ui.FullScreenMediaFragment
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.search.logic.SearchEntry
import com.allevan.interfacekit.search.logic.SearchProviderInfo
import com.allevan.interfacekit.search.logic.SearchProviderKey
import com.allevan.interfacekit.search.ui.SearchFragment
import com.allevan.interfacekit.search.ui.SearchListAdapter
import com.allevan.interfacekit.search.viewmodel.SearchViewModel
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idle
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J13: the search screen reached by its route link lists the bundled activities, and an entry opens
 * its activity; J14: the full-screen media screen, zoomed by pinching and panned by dragging.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Every list item is cast to the TitleSubtitle kind, so any other kind of view data in the
     * list fails the cast.
     */
    private fun titles(list: RecyclerView) =
        (list.adapter as SearchListAdapter).currentList.map { (it as SearchEntry.ViewData.TitleSubtitle).title }

    @Test
    fun searchMatchesFuzzilyListsAllOnAnEmptyQueryAndATapOpensTheActivity() {
        val activity = WidgetsStart.start()
        App.resolve<RouteNavigator>().resolveRouteLink("search", null)
        idleUntil { activity.top is SearchFragment }
        val binding = SearchListBinding.bind(activity.top.requireView())
        // The list fills asynchronously, so the test waits for the three bundled activities before
        // reading their titles.
        idleUntil { binding.recyclerView.adapter?.itemCount == 3 }
        assertEquals(listOf("Food Market", "Morning Yoga", "Opening Concert"), titles(binding.recyclerView))
        // "yogga" is not a substring of any title, yet "Morning Yoga" is matched, so the match
        // tolerates a misspelling.
        binding.inputEditText.setText("yogga")
        idleUntil { binding.recyclerView.adapter?.itemCount == 1 }
        assertEquals(listOf("Morning Yoga"), titles(binding.recyclerView))
        // A query of only whitespace lists all three activities again, the same as an empty query.
        binding.inputEditText.setText("  ")
        idleUntil { binding.recyclerView.adapter?.itemCount == 3 }

        binding.inputEditText.setText("concert")
        // Waiting for one laid-out child as well as one item ensures that getChildAt(0) has a row
        // view to click.
        idleUntil { binding.recyclerView.adapter?.itemCount == 1 && binding.recyclerView.childCount == 1 }
        binding.recyclerView.getChildAt(0).performClick()
        idleUntil { activity.top is ActivityDetailFragment }
        val detail = EventDetailBinding.bind(activity.top.requireView())
        idleUntil { detail.title.text.isNotEmpty() }
        assertEquals("Opening Concert", detail.title.text.toString())
    }

    @Test
    fun theMediaLinkShowsTheImageZoomedByPinchingAndPannedByDragging() {
        val activity = WidgetsStart.start()
        App.resolve<RouteNavigator>().resolveRouteLink("media", null)
        idleUntil { activity.top is FullScreenMediaFragment }
        val image = TouchImageViewBinding.bind(activity.top.requireView()).touchImageView
        idleUntil { image.drawable != null && image.width > 0 }
        // Bounds with the image fitted to the view, before any gesture.
        val fitted = image.imageBounds()

        // Two fingers spread apart around the centre, then one finger drags to the left.
        val cx = image.width / 2f
        val cy = image.height / 2f
        val t = SystemClock.uptimeMillis()
        // Builds one event in which every pointer has the same downTime and eventTime t, shares y
        // = cy, and takes its pointer id from its index; each event is dispatched to the image as
        // soon as it is built.
        fun touch(action: Int, vararg xs: Float) = MotionEvent.obtain(t, t, action, xs.size,
            Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = cy } }, 0, 0, 1f, 1f, 0, 0, 0, 0)
            .also { image.dispatchTouchEvent(it) }
        touch(MotionEvent.ACTION_DOWN, cx - 20)
        // The second pointer goes down, at index 1, shifted into the action's pointer index bits,
        // with fingers 40 px apart.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cx + 20)
        // Spreads 30, 50, …, 230 give 11 moves, ending with the fingers 460 px apart against 40 at
        // the start.
        for (spread in 30..230 step 20) touch(MotionEvent.ACTION_MOVE, cx - spread, cx + spread)
        // Index 1 lifts first, and the remaining finger then lifts with a plain ACTION_UP.
        touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 230, cx + 230)
        touch(MotionEvent.ACTION_UP, cx - 230)
        assertTrue(image.currentZoom > 1.5f)
        val zoomed = image.imageBounds()
        touch(MotionEvent.ACTION_DOWN, cx)
        // Five moves of 20 px each drag one finger 100 px to the left.
        for (x in 1..5) touch(MotionEvent.ACTION_MOVE, cx - x * 20)
        touch(MotionEvent.ACTION_UP, cx - 100)
        val panned = image.imageBounds()
        // The zoomed image is wider than the fitted one, and the leftward drag moved its left edge
        // further left.
        assertTrue(zoomed.width() > fitted.width() && panned.left < zoomed.left)
        // A drag past the image's edge stops with the edge on the view's.
        touch(MotionEvent.ACTION_DOWN, cx)
        // Ten moves of 100 px, 1000 px in all, drag well past where the right edge can go.
        for (x in 1..10) touch(MotionEvent.ACTION_MOVE, cx - x * 100)
        touch(MotionEvent.ACTION_UP, cx - 1000)
        // The image's right edge must end within 0.5 px of the view's width, meaning it stops at
        // the view's right side.
        assertEquals(image.width.toFloat(), image.imageBounds().right, 0.5f)
        idle()
    }

    @Test
    fun aProviderThatIsNotRegisteredGivesNoEntriesAndTheOthersStillDo() {
        WidgetsStart.start()
        // The provider key "Event.Activities" with version 1 and an onTap parameter gives the
        // three bundled activities.
        val activities = SearchProviderInfo(SearchProviderKey("Event.Activities", 1), buildJsonObject { put("onTap", "longitude://media") })
        val missing = SearchProviderInfo(SearchProviderKey("Nobody", 1), buildJsonObject {})
        // The unregistered provider is listed first, so the provider after it must still
        // contribute.
        val viewModel = SearchViewModel(listOf(missing, activities))
        assertEquals(3, runBlocking { viewModel.searchedEntries.first() }.size)
        viewModel.query.value = "zzzzzz"
        // A query that matches nothing empties the list, with no entries left from the
        // unregistered provider either.
        assertEquals(0, runBlocking { viewModel.searchedEntries.first() }.size)
    }
}
