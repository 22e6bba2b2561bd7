/*
 * Runs the core start before each test and checks what the bundled content sets up: localization
 * fallback across device locales, per-project asset installation with placeholder substitution,
 * region monitoring with the region condition, and the configured time zone. Each test reads
 * services from App's container after CoreStart.start(). The localization test starts again after
 * changing the locales, so its container sees them.
 */
package com.allevan.core.location

import android.content.Context
import android.os.LocaleList
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.asset.manager.AssetsManager
import com.allevan.core.asset.manager.AssetsException
import com.allevan.core.asset.recipe.Asset
import com.allevan.core.asset.recipe.AssetsConfiguration
import com.allevan.core.asset.recipe.AssetsConfigurationHolder
import com.allevan.core.conditions.ConditionSerializationException
import com.allevan.core.conditions.MissingParamsException
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.CoreStart
import com.allevan.core.localization.service.Localizer
import com.allevan.core.timezone.TimezoneProvider
import java.time.ZoneId
import com.allevan.core.localization.service.localizeOrKey
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.localStorage
import com.allevan.core.location.localstorage.location
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import java.io.File
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalizationAssetsLocationTest {

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** KibaApplication's start as far as it compiles: CoreModule's container, the bundled content applied. */
    @Before
    fun start() = CoreStart.start()

    /**
     * Resolves the evaluator registered under key and checks it against params parsed as JSON.
     */
    private fun check(key: Any, params: String) = App.resolve<ConditionEvaluator>(key).check(Json.parseToJsonElement(params))

    @Test
    fun localizationFollowsDeviceLocalesThenSameLanguageThenDefaultElseKey() {
        context.resources.configuration.setLocales(LocaleList.forLanguageTags("fr-FR,de-DE"))
        // The before-hook start ran with the default locales, so starting again is needed for the
        // new list to take effect.
        start()
        val localizer = App.resolve<Localizer>()
        // fr-FR is not configured: fr-CA stands in for it, then German, then the default (English)
        assertEquals("Bienvenue", localizer.translate("app.welcome"))
        assertEquals("Karte", localizer.translate("app.map"))
        assertEquals("Loading", localizer.translate("app.loading"))
        // An unknown key gives null from translate, while localizeOrKey and translateOrKey fall
        // back to the key itself.
        assertNull(localizer.translate("none"))
        assertEquals("none", localizer.localizeOrKey("none"))
        assertEquals("Bienvenue", localizer.translateOrKey("app.welcome"))
        // App.locale stays the first device locale even though fr-CA supplied the text.
        assertEquals(Locale.forLanguageTag("fr-FR"), App.locale)
    }

    @Test
    fun assetsAreInstalledPerProjectAndRemovedFilesCleaned() = runBlocking {
        // Only the "main" project got assets at start, and a sibling project directory stays
        // empty.
        assertTrue(File(context.filesDir, "main/assets/placeholder.png").exists())
        assertFalse(File(context.filesDir, "other/assets/placeholder.png").exists())
        val configuration = App.resolve<AssetsConfigurationHolder>().state.value!!
        // a file an earlier content configured
        val stale = File(context.filesDir, "main/assets/old.png").apply { writeText("x") }
        // prepare removes files in the project's asset directory that the configuration no longer
        // lists, so the stale file must be gone afterwards.
        App.resolve<AssetsManager>().prepare(configuration)
        assertFalse(stale.exists())
        assertEquals(setOf(Asset("logo.png"), Asset("sample.png")), App.resolve<AssetsManager>().getAssets(configuration))
        // logo.png is not bundled: the placeholder stands in for it
        assertEquals("placeholder.png", App.resolve<AssetsManager>().resolveFile(Asset("logo.png"), configuration)!!.name)
    }

    @Test
    fun regionsAreConfiguredAndTheRegionConditionFollowsTheStoredRegions() = runBlocking {
        // The bundled location configuration lists exactly one region, with id 1.
        assertEquals(listOf(1), App.resolve<LocationConfigurationHolder>().state.value!!.regions.map { it.id })

        // Granted, so the app's start keeps monitoring region 1 rather than forgetting it.
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val inside = """{"region":1,"inside":true}"""
        val evaluator = App.resolve<ConditionEvaluator>(LocationRegionCondition.key)
        // Before any region is stored, region 1 is not reported as inside.
        assertFalse(evaluator.check(Json.parseToJsonElement(inside)))
        // (set again until the app's start has settled what it monitors)
        CoreStart.eventually {
            App.resolve<LocalStorage>().localStorage().location().regions.value = setOf(1)
            Thread.sleep(50)
            runBlocking { evaluator.checkFlow(Json.parseToJsonElement(inside)).first() }.takeIf { it }
        }
        // With region 1 stored, asking whether the device is outside it gives false.
        assertFalse(check(LocationRegionCondition.key, """{"region":1,"inside":false}"""))
    }

    @Test
    fun timeZoneIsTheOneTheCoreConfigurationNames() {
        assertEquals(ZoneId.of("America/New_York"), App.resolve<TimezoneProvider>().zoneId)
    }

    @Test
    fun malformedRegionParametersAndAssetsWithoutAnyPlaceholderFail() = runBlocking {
        val evaluator = App.resolve<ConditionEvaluator>(LocationRegionCondition.key)
        // A missing parameter object and a non-numeric region raise two different exceptions.
        assertThrows(MissingParamsException::class.java) { evaluator.check(null) }
        assertThrows(ConditionSerializationException::class.java) { evaluator.check(Json.parseToJsonElement("""{"region":"x"}""")) }

        // This project's placeholder name is not installed, so an unbundled asset has nothing to
        // fall back on.
        val bare = AssetsConfiguration(imagePlaceholderName = "none.png", project = "bare")
        App.resolve<AssetsManager>().prepare(bare)
        val error = runCatching { App.resolve<AssetsManager>().resolveFile(Asset("logo.png"), bare) }.exceptionOrNull()
        assertTrue(error is AssetsException.PlaceholderMissingException)
    }
}
