/*
 * Drives filtering end to end under Robolectric. A FilteringInfo decoded from JSON is handed to a
 * resolved FilteringHandler, and the handler's state text is given to TimedScheduleItemRepository
 * to list schedule item ids. Selections are made through the FilteringBar pills and the
 * FilterSelectorDialog each pill opens, or through the selector data the handler creates. Other
 * tests parse FilteringPredicate text directly and compile it against a ModeState's filters to
 * check the resulting SQL condition text. Tests that resolve from App call start() first; the two
 * predicate tests decode with the default Json and need no container.
 */
package com.allevan.interfacekit.filtering

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.allevan.core.CoreStart
import com.allevan.event.dao.EventDatabase
import com.allevan.event.data.repository.TimedScheduleItemRepository
import com.allevan.interfacekit.filtering.FilteringHandler.Mode
import com.allevan.interfacekit.filtering.FilteringPredicate.Logic
import com.allevan.interfacekit.filtering.FilteringPredicate.Operator
import com.allevan.interfacekit.filtering.FilteringPredicate.Tag
import com.allevan.interfacekit.filtering.filteringbar.ui.FilteringBar
import com.allevan.interfacekit.filtering.filterselector.FilterSelectorData
import com.allevan.interfacekit.filtering.filterselector.ui.FilterSelectorDialog
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Filtering through the container KibaApplication builds (CoreStart: AppModule and
 * Turbopump.modules()) and the bundled event content: the handler the lists resolve,
 * its bar and selector dialog, and the compiled predicate run by the schedule repository.
 */
@RunWith(RobolectricTestRunner::class)
class FilteringTest {
    /**
     * Started when the test instance is built, and JUnit builds one instance per test method, so
     * each test gets its own server on StubServer.port(); stopServer stops it after every test.
     */
    private val server = StubServer(StubServer.port()).start()

    @After
    fun stopServer() = server.stop()

    /**
     * Two checkbox filters joined by AND, each joining its own options by OR. When nothing is
     * selected every filter drops out, so the first test's unfiltered schedule lists all three
     * ids. The bar shows genre as pill 0 and time as pill 1, which pick relies on.
     */
    private val config = """{"predicate":"FILTER genre AND FILTER time","filters":{
        "genre":{"type":"checkbox","label":"Genre","operator":"OR","index":0,
          "options":[{"label":"Music","predicate":"TAG music"},{"label":"Sport","predicate":"TAG sport"}]},
        "time":{"type":"checkbox","label":"Time","operator":"OR","index":1,
          "options":[{"label":"Evening","predicate":"TAG evening"}]}}}"""

    private fun start() {
        // Resets EventDatabase.databaseFile before CoreStart.start builds the container, so no
        // value left by an earlier test carries into this one.
        EventDatabase.databaseFile.value = null
        CoreStart.start()
    }

    /**
     * Runs the tasks queued on the main looper, so clicks, fragment transactions and dialog
     * showing are done before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Uses the container's Json, so start() must have run first; decoding also parses the
     * predicate, which is why bad predicate text fails here.
     */
    private fun info(text: String) = App.resolve<Json>().decodeFromString(FilteringInfo.serializer(), text)
    /**
     * Resolves a handler for Unit that starts in Mode.DEFAULT with info as that mode's
     * configuration.
     */
    private fun handler(info: FilteringInfo) = App.resolve<FilteringHandler>(Unit, Mode.DEFAULT, mapOf(Mode.DEFAULT to info))
    /**
     * Passes the current predicate text, or null when the state is null, to the repository and
     * takes its first emission; ids are sorted so the query's row order does not matter.
     */
    private fun FilteringHandler.scheduleIds() = runBlocking {
        App.resolve<TimedScheduleItemRepository>().getTimedScheduleItemsForTags(observeState().value?.text).first()
            .map { it.scheduleItem.id }.sorted()
    }

    @Test
    fun filtersPickedInTheBarNarrowTheScheduleAndSurviveSaving() {
        start()
        val handler = handler(info(config))
        assertEquals(listOf(10L, 11L, 20L), handler.scheduleIds())

        val fragment = Fragment()
        // createFilteringBar is given an empty Fragment attached to a set-up activity, so the
        // dialogs it opens have a live host.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        val bar = FilteringBar(CoreStart.context)
        // The pills sit inside the bar's first child, in filter order.
        fun pill(index: Int) = (bar.getChildAt(0) as ViewGroup).getChildAt(index) as TextView
        // Rebuilds the bar from the handler, opens the pill's dialog, taps the single CheckBox
        // whose text matches option, then dismisses; single() throws if the text matches no view
        // or several.
        fun pick(pillIndex: Int, option: String) {
            bar.setFilteringBar(handler.createFilteringBar(fragment, "schedule"))
            pill(pillIndex).performClick()
            idle()
            val dialog = ShadowDialog.getLatestDialog() as FilterSelectorDialog
            val found = arrayListOf<View>()
            dialog.window!!.decorView.findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT)
            (found.single() as CheckBox).performClick()
            idle()
            dialog.dismiss()
        }

        // Music alone keeps 10 and 11; adding Sport ORs 20 back in; Evening in the time filter is
        // ANDed with the genre group and leaves only 10.
        pick(0, "Music")
        assertEquals(listOf(10L, 11L), handler.scheduleIds())
        pick(0, "Sport")
        assertEquals(listOf(10L, 11L, 20L), handler.scheduleIds())
        pick(1, "Evening")
        assertEquals(listOf(10L), handler.scheduleIds())
        // Rebuilt once more so the pill reflects every pick made so far.
        bar.setFilteringBar(handler.createFilteringBar(fragment, "schedule"))
        // A pill with selections shows their labels joined by a comma and space and is marked
        // selected.
        assertEquals("Music, Sport" to true, pill(0).text.toString() to pill(0).isSelected)

        // Saved as the lists save it, restored into a new handler.
        val saved = App.resolve<Json>().encodeToString(FilteringInfo.serializer(), handler.getFilteringInfo()!!)
        // The encoded FilteringInfo carries the selections, so the handler built from it has an
        // equal state and still yields only id 10.
        val restored = handler(info(saved))
        assertEquals(handler.observeState().value, restored.observeState().value)
        assertEquals(listOf(10L), restored.scheduleIds())
    }

    @Test
    fun predicatesTakeWhitespaceGroupFromTheLeftKeepTheirTextAndBadOnesAreRejected() {
        // Without parentheses operators group from the left, so a AND b OR c becomes (a AND b) OR
        // c; the tab, the run of spaces and the trailing space are skipped.
        val (a, b, c) = listOf(Tag("a"), Tag("b"), Tag("c"))
        assertEquals(Logic(Logic(a, Operator.AND, b), Operator.OR, c), FilteringPredicate.parse("TAG a AND\tTAG b   OR TAG c "))
        val grouped = FilteringPredicate.parse("TAG a AND (TAG b OR TAG c )")
        assertEquals(Logic(a, Operator.AND, Logic(b, Operator.OR, c)), grouped)
        // toText of the grouped tree parses back to an equal tree, so saving predicate text keeps
        // the grouping.
        assertEquals(grouped, FilteringPredicate.parse(grouped.toText()))

        val json = Json
        // Each bad text doubles as the assertion message, so a failure names the predicate that
        // wrongly decoded; all four must surface as SerializationException from the FilteringInfo
        // decode.
        for (bad in listOf("TAG a AND", "FILTER 1st", "TAG a XOR TAG b", "TAG a b")) {
            assertThrows(bad, SerializationException::class.java) {
                json.decodeFromString(FilteringInfo.serializer(), """{"predicate":"$bad"}""")
            }
        }
        assertThrows(SerializationException::class.java) {
            // Swapping the filter type to an unknown value fails the whole decode too.
            json.decodeFromString(FilteringInfo.serializer(), config.replace("\"checkbox\"", "\"slider\""))
        }
    }

    @Test
    fun filtersWithoutSelectionsDropOutAndOptionsJoinWithTheirFilterOperator() {
        // ModeState is built straight from decoded info, with no container involved.
        val state = ModeState(Json.decodeFromString(FilteringInfo.serializer(), config))
        // With no option selected in any filter, compile returns null.
        assertNull(state.predicate.compile(state.filters))
        val genre = state.filters.getValue("genre") as ModeState.Filter.Group
        genre.options.forEach { it.selected = true }
        // Each selected option compiles to an instr test on the tags column for its tag in double
        // quotes.
        val music = "instr(tags, '\"music\"') > 0"
        val sport = "instr(tags, '\"sport\"') > 0"
        val evening = "instr(tags, '\"evening\"') > 0"
        // Parses text and compiles it against the same filters, returning the condition text or
        // null.
        fun compiled(text: String) = FilteringPredicate.parse(text).compile(state.filters)?.text
        // The time filter has no selection and "nope" names no filter: both drop out.
        assertEquals("($music) OR ($sport)", compiled("FILTER genre AND FILTER time AND FILTER nope"))
        (state.filters.getValue("time") as ModeState.Filter.Group).options.single().selected = true
        // Each filter's options are ORed inside parentheses, and the filters are joined by the
        // predicate's AND with each side wrapped again.
        assertEquals("(($music) OR ($sport)) AND ($evening)", compiled("FILTER genre AND FILTER time"))
    }

    @Test
    fun eachModeKeepsItsSelectionsAndClearingResetsAFilter() {
        start()
        // Both modes start from the same config, so any difference between them comes from
        // selections alone.
        val handler = App.resolve<FilteringHandler>(Unit, Mode.DEFAULT, mapOf(Mode.DEFAULT to info(config), Mode.MY_FAVORITES to info(config)))
        // Taps the option item labelled label under filter key in fresh selector data; single
        // throws if the label is missing or repeated.
        fun select(key: String, label: String) = handler.createFilterSelector().filters.getValue(key)
            .filterIsInstance<FilterSelectorData.FilterSelectorItem.Option>().single { it.label == label }.onTap()
        select("genre", "Sport")
        val sport = handler.observeState().value
        // Taken while in DEFAULT, then read after the mode switch to show the flow follows the
        // current mode.
        val selections = (handler as FilterSelectionSource).selections()
        handler.setMode(Mode.MY_FAVORITES)
        // The new mode has nothing selected, so its state is null.
        assertNull(handler.observeState().value)
        // The dialog's options follow the mode: Sport is not selected in My Favorites.
        assertEquals(false, selections.value.filters.getValue("genre")
            .filterIsInstance<FilterSelectorData.FilterSelectorItem.Option>().single { it.label == "Sport" }.isActive)
        select("genre", "Music")
        handler.setMode(Mode.DEFAULT)
        // Switching back restores the Sport-only state captured earlier, unaffected by the Music
        // pick made in the other mode.
        assertEquals(sport, handler.observeState().value)
        // Clearing genre, the only filter with a selection, leaves no predicate and a null state.
        handler.createFilterSelector().onClearTap(listOf("genre"))
        assertNull(handler.observeState().value)
    }
}
