package com.allevan.core.location

import android.content.Context
import android.os.LocaleList
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.asset.AssetsModule
import com.allevan.core.asset.manager.AssetsManager
import com.allevan.core.asset.recipe.Asset
import com.allevan.core.asset.recipe.AssetsConfigurationHolder
import com.allevan.core.asset.recipe.AssetsRecipe
import com.allevan.core.bluetooth.BluetoothAssembly
import com.allevan.core.conditions.ConditionsAssembly
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.content.recipe.ContentLoader
import com.allevan.core.localization.LocalizationModule
import com.allevan.core.localization.recipe.LocalizationRecipe
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.localizeOrKey
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.LocalStorageAssembly
import com.allevan.core.localstorage.localStorage
import com.allevan.core.location.localstorage.location
import com.allevan.core.location.recipe.LocationRecipe
import com.allevan.core.permissions.notification.NotificationPermissionModule
import com.allevan.toolkit.App
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.di.resolver.resolve
import java.io.File
import java.util.Locale
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalizationAssetsLocationTest {

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun start() = AppBootstrap.initialize(
        listOf(
            LocalStorageAssembly(), ConditionsAssembly(), LocalizationModule(),
            LocationModule(), AssetsModule(), BluetoothAssembly(), NotificationPermissionModule(),
        ),
        listOf(), context,
    )

    /** Installs [files] (path to text) as an unpacked content with [recipe], then loads it. */
    private fun install(recipe: ContentLoader<*>, files: Map<String, String>) = runBlocking {
        val root = File(context.cacheDir, "test-${System.nanoTime()}")
        files.forEach { (path, text) -> File(root, "unarchived/$path").apply { parentFile!!.mkdirs() }.writeText(text) }
        recipe.installContent(File(root, "unarchived"), File(root, "content")).collect()
        recipe.indexContent(File(root, "content")).collect()
    }

    private fun check(key: Any, params: String) = App.resolve<ConditionEvaluator>(key).check(Json.parseToJsonElement(params))

    @Test
    fun localizationFollowsDeviceLocalesThenSameLanguageThenDefaultElseKey() {
        context.resources.configuration.setLocales(LocaleList.forLanguageTags("fr-FR,de-DE"))
        start()
        install(
            App.resolve<LocalizationRecipe>("recipe"),
            mapOf(
                "localization/config.json" to """{"defaultLanguage":"en","languages":["en","fr-CA","de"]}""",
                "localization/translations.json" to
                    """{"en":{"hi":"Hello","bye":"Bye"},"fr-CA":{"hi":"Bonjour"},"de":{"hi":"Hallo","de":"Nur"},"it":{"bye":"Ciao"}}""",
            ),
        )
        val localizer = App.resolve<Localizer>()
        assertEquals("Bonjour", localizer.translate("hi"))
        assertEquals("Nur", localizer.translate("de"))
        assertEquals("Bye", localizer.translate("bye"))
        assertNull(localizer.translate("none"))
        assertEquals("none", localizer.localizeOrKey("none"))
        assertEquals("Hello", localizer.translateOrKey("hi"))
        assertEquals(Locale.forLanguageTag("fr-FR"), App.locale)
    }

    @Test
    fun assetsAreInstalledPerProjectAndRemovedFilesCleaned() = runBlocking {
        val stale = File(context.filesDir, "demo/assets/old.png").apply { parentFile!!.mkdirs(); writeText("x") }
        val config = """{"assets":[{"name":"logo.png"}],"imagePlaceholderName":"placeholder.png","project":"demo"}"""
        install(App.resolve<AssetsRecipe>("recipe"), mapOf("assets/config.json" to config))

        assertFalse(stale.exists())
        assertTrue(File(context.filesDir, "demo/assets/placeholder.png").exists())
        assertFalse(File(context.filesDir, "other/assets/placeholder.png").exists())
        val configuration = App.resolve<AssetsConfigurationHolder>().state.value!!
        assertEquals(setOf(Asset("logo.png")), App.resolve<AssetsManager>().getAssets(configuration))
        // logo.png is not bundled: the placeholder stands in for it
        assertEquals("placeholder.png", App.resolve<AssetsManager>().resolveFile(Asset("logo.png"), configuration)!!.name)
    }

    @Test
    fun regionsAreConfiguredAndTheRegionConditionFollowsTheStoredRegions() = runBlocking {
        install(
            App.resolve<LocationRecipe>("recipe"),
            mapOf("location/config.json" to """{"regions":[{"id":3,"center":{"latitude":48.85,"longitude":2.35},"radius":150.0}]}"""),
        )
        assertEquals(listOf(3), App.resolve<LocationConfigurationHolder>().state.value!!.regions.map { it.id })

        val inside = """{"region":3,"inside":true}"""
        val evaluator = App.resolve<ConditionEvaluator>(LocationRegionCondition.key)
        assertFalse(evaluator.check(Json.parseToJsonElement(inside)))
        App.resolve<LocalStorage>().localStorage().location().regions.value = setOf(3)
        assertTrue(evaluator.checkFlow(Json.parseToJsonElement(inside)).first())
        assertFalse(check(LocationRegionCondition.key, """{"region":3,"inside":false}"""))
    }
}
