/*
 * Builds a container of its own from ConditionsAssembly, LocalStorageAssembly and an app-version
 * binding, and skips the app's start through @Config. The tests then ask ConditionSetChecker to
 * decide condition sets. A set is a predicate over names, each name mapped to a ConditionInfo
 * (key, optional JSON params, fallback). The tests cover several condition kinds combined, both at
 * once with isSatisfied and over time with observeSatisfied; exact app-version matching; how
 * predicates group; and the fallback used when a condition cannot be evaluated.
 */
package com.allevan.core.conditions

import android.content.Context
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.allevan.app.AppVersionConditionFactory
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.conditions.conditionchecker.ConditionSetChecker
import com.allevan.core.localstorage.LocalStorageAssembly
import com.allevan.core.localstorage.LocalStorageQueryCondition
import com.allevan.core.localstorage.PropertyKey
import com.allevan.core.localstorage.StorageContainer
import com.allevan.toolkit.App
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve
import java.time.ZonedDateTime
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.Shadows.shadowOf

/**
 * The conditions engine through the container built with the real ConditionsAssembly, the local
 * storage it reads, and the app-version evaluator bound as AppModule binds it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
// rules on a container of their own, without the app's start
@Config(application = Application::class)
class ConditionsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var checker: ConditionSetChecker

    /** The binding of app/AppModule (which needs the rest of the app's start). */
    private class AppVersionBinding : Assembly {
        /**
         * The evaluator is bound as a PROVIDER under AppVersionCondition.key, so resolving
         * ConditionEvaluator with that key, as the exact-match test does, yields an
         * AppVersionConditionFactory.
         */
        override fun register(registrar: Binder) {
            registrar.bind(ConditionEvaluator::class, Lifetime.PROVIDER, AppVersionCondition.key) { params ->
                AppVersionConditionFactory(this, params)
            }
        }
    }

    @Before
    fun setUp() {
        // This runs before every test, and the checker is resolved only after the container has
        // been initialized with these three assemblies.
        AppBootstrap.initialize(listOf(ConditionsAssembly(), LocalStorageAssembly(), AppVersionBinding()), listOf(), context)
        checker = App.resolve<ConditionSetChecker>()
    }

    /**
     * A null params gives a condition without parameters. Otherwise the text is parsed as JSON
     * here, so malformed JSON would throw in the test itself rather than in the checker.
     */
    private fun cond(key: ConditionInfo.Key, params: String?, fallback: Boolean = false) =
        ConditionInfo(key, params?.let(Json::parseToJsonElement), fallback)

    /**
     * The pairs become the map of names that the predicate refers to. With a duplicate name, the
     * last pair wins, because that is how mapOf behaves.
     */
    private fun set(predicate: String, vararg conditions: Pair<String, ConditionInfo>) = ConditionSet(predicate, mapOf(*conditions))

    /**
     * The tests rely on yes being true and no being false; the two differ only in the platform
     * asked for.
     */
    private val yes = cond(PlatformCondition.key, """{"platform":"android"}""")
    private val no = cond(PlatformCondition.key, """{"platform":"ios"}""")

    @Test
    fun conditionSetsDecideOnceAndAsFlows() { // J20
        // The carrier, the stored profile and the metadata are set before any check, so acme,
        // adult and vip are true from the first evaluation.
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimOperatorName("Acme")
        App.resolve<StorageContainer>().write(PropertyKey("@/profile"), """{"age":20}""")
        checker.metadataState.value = Json.parseToJsonElement("""{"vip":true}""")
        // Every entry here is true except "other", and "unknown" is true through its fallback. The
        // first predicate is therefore true. The second is android AND (false OR NOT true), which
        // is false.
        val conditions = arrayOf(
            "android" to yes,
            "acme" to cond(CarrierCondition.key, """{"carriers":["Acme"]}"""),
            "v5" to cond(AppVersionCondition.key, """{"versions":["4","5"]}"""),
            "open" to cond(TimeCondition.key, """{"from":"${ZonedDateTime.now().minusHours(1)}"}"""),
            "vip" to cond(MetadataQueryCondition.key, """{"query":".vip"}"""),
            "adult" to cond(LocalStorageQueryCondition.key, """{"key":"@/profile","query":".age >= 18"}"""),
            "other" to cond(CarrierCondition.key, """{"carriers":["Other"]}"""),
            "unknown" to cond(ConditionInfo.Key("Core.Nothing", 1), null, fallback = true),
        )
        assertTrue(checker.isSatisfied(set("android AND acme AND v5 AND open AND vip AND adult AND unknown", *conditions)))
        assertFalse(checker.isSatisfied(set("android AND (other OR NOT vip)", *conditions)))

        runTest {
            val seen = mutableListOf<Boolean>()
            // The window ends half a second from now on the wall clock. The real sleep below
            // carries the test past that point.
            val window = cond(TimeCondition.key, """{"to":"${ZonedDateTime.now().plusNanos(500_000_000)}"}""")
            val job = launch {
                // Only changes are recorded. Trace: vip true and the window open give true; vip
                // false gives false; vip true gives true; the closed window gives false.
                checker.observeSatisfied(set("vip AND window", *conditions, "window" to window)).distinctUntilChanged().collect { seen += it }
            }
            // runCurrent lets the collector take the first value before metadata changes, and each
            // later runCurrent lets it see one change at a time.
            runCurrent()
            for (vip in listOf(false, true)) {
                checker.metadataState.value = Json.parseToJsonElement("""{"vip":$vip}""")
                runCurrent()
            }
            Thread.sleep(600) // the window closes; the next check, 30 s later, sees it
            // The sleep moves the real clock that ZonedDateTime.now reads. advanceTimeBy moves
            // only the virtual time that triggers the recheck. Both are needed for the final
            // false.
            advanceTimeBy(30_001)
            // The collect never ends on its own, and runTest waits for child jobs, so the job must
            // be cancelled before the assertion.
            job.cancel()
            assertEquals(listOf(true, false, true, false), seen)
        }
    }

    @Test
    fun appVersionConditionMatchesListedVersionsExactly() { // J8
        val condition = App.resolve<ConditionEvaluator>(AppVersionCondition.key)
        assertTrue(condition.check(Json.parseToJsonElement("""{"versions":["5"]}""")))
        // "5.0" is not "5": versions are compared exactly, with no numeric normalising.
        assertFalse(condition.check(Json.parseToJsonElement("""{"versions":["5.0","6"]}""")))
    }

    @Test
    fun andOrGroupLeftAtOnePrecedenceAndNotTakesOneOperand() {
        // In this helper, a, b and NOTE are true, and c and x_1-y are false. NOTE checks that a
        // name which starts with NOT is still one name, and x_1-y checks that names may contain _
        // and -.
        fun sat(p: String) = checker.isSatisfied(set(p, "a" to yes, "b" to yes, "c" to no, "NOTE" to yes, "x_1-y" to no))
        // Left to right at one precedence, this is (a OR b) AND c, which is false. If AND bound
        // tighter, the result would be true.
        assertFalse(sat("a OR b AND c"))
        assertTrue(sat("a OR (b AND c)"))
        // NOT takes only c, giving (NOT c) AND c, which is false.
        assertFalse(sat("NOT c AND c"))
        assertTrue(sat("NOTE AND NOT x_1-y"))
        // Malformed predicates are false (the parser rethrows only when the build config is enabled).
        for (p in listOf("a AND", "a ANDb", "(a OR b", "a b", "OR")) assertFalse(p, sat(p))
    }

    @Test
    fun conditionsNoEvaluatorAnswersForUseTheirFallback() = runTest {
        // Each condition fails in its own way: a key version with no evaluator, missing params,
        // params under the wrong field ("carrier", not "carriers"), and a query that cannot be
        // parsed. All of them fall back to true, so the AND is true.
        val set = set(
            "unknownVersion AND noParams AND badParams AND badQuery",
            "unknownVersion" to cond(ConditionInfo.Key("Core.Platform", 2), """{"platform":"ios"}""", true),
            "noParams" to cond(PlatformCondition.key, null, true),
            "badParams" to cond(CarrierCondition.key, """{"carrier":"Acme"}""", true),
            "badQuery" to cond(MetadataQueryCondition.key, """{"query":".a =="}""", true),
        )
        assertTrue(checker.isSatisfied(set))
        assertTrue(checker.observeSatisfied(set).first())
        // With fallback false, a condition that has no params makes its set false.
        assertFalse(checker.isSatisfied(set("x", "x" to cond(PlatformCondition.key, null, false))))
    }
}
