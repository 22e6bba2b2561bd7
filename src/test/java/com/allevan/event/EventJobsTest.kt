/*
 * Runs event features on the app container CoreStart.start builds, which installs the bundled
 * content into the event database. Covered: the MyActivities and MySchedule favorites
 * repositories, their condition evaluators, the remote-state entries they queue, the automations
 * that keep the two sets in step, the activities search provider, and content updates over OTA.
 * Every test calls start() first, which clears databaseFile before starting. settle() polls until
 * the two favorite sets stop changing. archive() and update() build an encrypted content archive,
 * publish it to a StubServer, and install it through OtaManager.
 */
package com.allevan.event

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.CoreStart
import com.allevan.core.conditions.ConditionSerializationException
import com.allevan.core.conditions.MissingParamsException
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.content.manager.ContentManager
import com.allevan.core.content.ota.OtaManager
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.localStorage
import com.allevan.event.activity.conditions.IsInMyActivitiesCondition
import com.allevan.event.automation.Automation
import com.allevan.event.automation.AutomationManager
import com.allevan.event.activity.data.repository.ActivityRepository
import com.allevan.event.dao.EventDatabase
import com.allevan.event.recipe.EventConfigurationHolder
import com.allevan.event.scheduleItem.conditions.IsInMyScheduleCondition
import com.allevan.event.searchProvider.ActivitiesSearchProvider
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.favorites.favoriteItem
import com.allevan.interfacekit.search.logic.SearchEntry
import com.allevan.interfacekit.search.logic.SearchProvider
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Event jobs through the container KibaApplication builds, as far as it compiles (CoreStart:
 * AppModule and Turbopump's modules), with the bundled content applied as the session does.
 */
@RunWith(RobolectricTestRunner::class)
class EventJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Returns the ContentManager so tests can read the installed content version.
     */
    private fun start(): ContentManager {
        EventDatabase.databaseFile.value = null
        CoreStart.start()
        return App.resolve<ContentManager>()
    }

    private fun activities() = runBlocking { App.resolve<ActivityRepository>().getActivitiesForTags().first().map { it.name } }
    private fun favorites(tag: String) = App.resolve<FavoritesRepository>(tag)
    /**
     * Resolves the evaluator registered under key and checks a JSON object holding only param set
     * to id.
     */
    private fun condition(key: Any, param: String, id: Long) = App.resolve<ConditionEvaluator>(key).check(buildJsonObject { put(param, id) })
    /**
     * The value queued for key in the remote-state queue, or null when nothing for it is queued.
     */
    private fun queued(key: String) = localStorage(App.resolve<LocalStorage>()).appRemoteStateQueue.value.find { it.key == key }?.value

    /** Waits until the automations the last change queued have run; gives My Activities and My Schedule. */
    private fun settle(): Pair<Set<Long>, Set<Long>> {
        var last: Pair<Set<Long>, Set<Long>>? = null
        while (true) {
            Thread.sleep(100)
            // Each round queues an empty automation, joins it, then reads both id sets.
            runBlocking { App.resolve<AutomationManager>().queue(object : Automation { override suspend fun execute() {} }).join() }
            val now = favorites("MyActivities").ids to favorites("MySchedule").ids
            // Returns once two successive rounds read equal sets, i.e. after one round with no
            // further change.
            if (now == last) return now
            last = now
        }
    }

    /** Waits for what the background coroutines do (remote state). */
    private fun <T> eventually(expected: T, actual: () -> T) {
        // Polls every 20 ms for up to 5 s; the final assert reports the last actual value if the
        // deadline passes.
        val end = System.currentTimeMillis() + 5000
        while (actual() != expected && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(expected, actual())
    }

    /** A content archive of the bundled content's core configuration with [activities] as event data. */
    private fun archive(activities: String, eventConfig: String = "{}"): ByteArray {
        // Layout: a root config.json enabling the Core and Event recipes, core/config.json with
        // OTA settings aimed at the local port, event/config.json, and event/data/activities.json.
        val dir = File(context.cacheDir, "made").apply { deleteRecursively(); File(this, "event/data").mkdirs(); File(this, "core").mkdirs() }
        File(dir, "config.json").writeText("""{"recipes":[{"key":{"name":"Core","version":1},"enabled":true},{"key":{"name":"Event","version":1},"enabled":true}]}""")
        File(dir, "core/config.json").writeText("""{"ota":{"projectId":"kiba","apiUrl":"http://127.0.0.1:${StubServer.port()}/ota/main"}}""")
        File(dir, "event/config.json").writeText(eventConfig)
        File(dir, "event/data/activities.json").writeText(activities)
        val zip = File(context.cacheDir, "made.zip").apply { delete() }
        // AES-encrypted with the given password; isIncludeRootFolder false puts the files at the
        // archive root rather than under "made/".
        ZipFile(zip, "kiba-content".toCharArray()).addFolder(dir, ZipParameters().apply {
            isEncryptFiles = true; encryptionMethod = EncryptionMethod.AES; isIncludeRootFolder = false
        })
        return zip.readBytes()
    }

    /** Publishes [archive] as version [version] on the stand-in server and applies it by OTA. */
    private fun update(version: Int, archive: ByteArray) {
        val url = "http://127.0.0.1:${StubServer.port()}/ota/main"
        // Publishes the archive under the version and schema query parameters; the server must
        // answer 201.
        val connection = URL("$url?version=$version&schema=1").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(archive) }
        assertEquals(201, connection.responseCode)
        val ota = App.resolve<OtaManager>()
        // fetch gives the content found at url, and the first emission of getContentFlow waits
        // until that content has been applied.
        runBlocking { ota.getContentFlow(ota.fetch(url).first()!!).first() }
    }

    @Test
    fun contentInstallFillsTheEventDatabaseAndANewVersionReplacesIt() {
        start()
        // The bundled content has three activities and four automations.
        assertEquals(listOf("Opening Concert", "Morning Yoga", "Food Market"), activities())
        assertEquals(4, App.resolve<EventConfigurationHolder>().configuration.value?.featureInfo?.automations?.size)

        val server = StubServer(StubServer.port()).start()
        try {
            update(2, archive("""[{"id": 7, "name": "Closing Party", "photos": []}]"""))
        } finally {
            server.stop()
        }
        assertEquals(listOf("Closing Party"), activities())
        // The new event config is "{}", so there are no automations; a null count is treated as 0.
        assertEquals(0, App.resolve<EventConfigurationHolder>().configuration.value?.featureInfo?.automations?.size ?: 0)
        // A restart uses the installed content.
        start()
        assertEquals(listOf("Closing Party"), activities())
    }

    @Test
    fun myActivitiesAreRememberedPerProjectSentAsRemoteStateAndConditioned() {
        start()
        val myActivities = favorites("MyActivities")
        myActivities.add(2L.favoriteItem)
        assertEquals(setOf(2L), myActivities.ids)
        assertTrue(condition(IsInMyActivitiesCondition.key, "activityId", 2))
        // The queued value is a JSON array of the favorite ids.
        eventually(JsonArray(listOf(JsonPrimitive(2L)))) { queued("my_activities") }

        // Lets the automations triggered by the add finish before restarting, so the restart reads
        // settled favorites.
        settle()
        start()
        assertEquals(setOf(2L), favorites("MyActivities").ids)
        favorites("MyActivities").remove(2L.favoriteItem)
        assertFalse(condition(IsInMyActivitiesCondition.key, "activityId", 2))
        eventually(JsonArray(listOf())) { queued("my_activities") }
    }

    @Test
    fun myScheduleIsRememberedPerProjectSentAsRemoteStateAndConditioned() {
        start()
        favorites("MySchedule").add(20L.favoriteItem)
        assertTrue(condition(IsInMyScheduleCondition.KEY, "scheduleItemId", 20))
        eventually(JsonArray(listOf(JsonPrimitive(20L)))) { queued("my_schedule_items") }

        settle()
        start()
        assertEquals(setOf(20L), favorites("MySchedule").ids)
        favorites("MySchedule").remove(20L.favoriteItem)
        assertFalse(condition(IsInMyScheduleCondition.KEY, "scheduleItemId", 20))
        eventually(JsonArray(listOf())) { queued("my_schedule_items") }
    }

    @Test
    fun automationsRunInOrderAfterEachChangeAndKeepMyScheduleAndMyActivitiesInStep() {
        start()
        val myActivities = favorites("MyActivities")
        val mySchedule = favorites("MySchedule")
        myActivities.add(1L.favoriteItem)
        // Adding activity 1 adds its items 10 and 11. Removing both items drops activity 1. Adding
        // item 20 brings in activity 2, and removing activity 2 clears item 20.
        assertEquals(setOf(1L) to setOf(10L, 11L), settle())
        mySchedule.remove(10L.favoriteItem)
        assertEquals(setOf(1L) to setOf(11L), settle())
        mySchedule.remove(11L.favoriteItem)
        assertEquals(setOf<Long>() to setOf<Long>(), settle())
        mySchedule.add(20L.favoriteItem)
        assertEquals(setOf(2L) to setOf(20L), settle())
        myActivities.remove(2L.favoriteItem)
        assertEquals(setOf<Long>() to setOf<Long>(), settle())
    }

    @Test
    fun activitiesSearchProviderGivesOneEntryPerActivityWithItsLink() {
        start()
        val provider = App.resolve<SearchProvider<*>>(ActivitiesSearchProvider.key)
        val entries = provider.search(buildJsonObject { put("onTap", "kiba://activity") })
        // One entry per activity in content order; each entry's single value is the activity name.
        assertEquals(listOf("Opening Concert", "Morning Yoga", "Food Market"), entries.map { it.values.single() })
        val first = entries.first().viewData as SearchEntry.ViewData.TitleSubtitle
        // The tap URL is the onTap parameter with the activity's id appended as activityId.
        assertEquals(Triple("Live music", listOf("sample.png"), "kiba://activity?activityId=1"), Triple(first.subtitle, first.imageUrls, first.onTapUrl))
    }

    @Test
    fun conditionsRefuseMissingOrMalformedParamsAndTheirFlowsFollowChanges() {
        start()
        val evaluator = App.resolve<ConditionEvaluator>(IsInMyScheduleCondition.KEY)
        // Null params throw MissingParamsException, and a JSON object with the wrong parameter
        // name fails to decode.
        assertThrows(MissingParamsException::class.java) { evaluator.check(null) }
        assertThrows(ConditionSerializationException::class.java) { evaluator.check(buildJsonObject { put("activityId", 1) }) }
        val flow = App.resolve<ConditionEvaluator>(IsInMyActivitiesCondition.key).checkFlow(buildJsonObject { put("activityId", 3) })
        // Each first() reads the flow anew, so the second call sees activity 3 added.
        assertFalse(runBlocking { flow.first() })
        favorites("MyActivities").add(3L.favoriteItem)
        assertTrue(runBlocking { flow.first() })
    }

    @Test
    fun anActivityWithoutScheduleItemsStaysWhenMyScheduleEmpties() {
        start()
        favorites("MyActivities").add(3L.favoriteItem)
        favorites("MySchedule").add(20L.favoriteItem)
        // Adding item 20 brings in activity 2 beside activity 3.
        assertEquals(setOf(2L, 3L) to setOf(20L), settle())
        favorites("MySchedule").remove(20L.favoriteItem)
        // Removing item 20 drops activity 2 but keeps activity 3, which has no schedule items.
        assertEquals(setOf(3L) to setOf<Long>(), settle())
    }

    @Test
    fun malformedEventDataFailsTheUpdateAndAContentWithoutAutomationsQueuesNone() {
        val manager = start()
        val server = StubServer(StubServer.port()).start()
        try {
            // An activity without name and photos makes the update throw; version 1 and its three
            // activities stay installed.
            assertThrows(Exception::class.java) { update(2, archive("""[{"id": 7}]""")) }
            assertEquals(1, manager.getCurrentContent()?.version)
            assertEquals(3, activities().size)
            update(3, archive("""[{"id": 7, "name": "Closing Party", "photos": []}]"""))
        } finally {
            server.stop()
        }
        favorites("MySchedule").add(20L.favoriteItem)
        // Version 3's event config has no automations, so adding item 20 no longer adds its
        // activity.
        assertEquals(setOf<Long>() to setOf(20L), settle())
    }
}
