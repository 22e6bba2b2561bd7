package com.allevan.core.content

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.content.initialcontent.InitialContentSource
import com.allevan.core.content.manager.ContentHistory
import com.allevan.core.content.manager.ContentManager
import com.allevan.core.content.manager.State
import com.allevan.core.content.ota.OtaManager
import com.allevan.core.content.projectswitcher.ProjectParams
import com.allevan.core.content.projectswitcher.ProjectSwitcher
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.recipe.ContextualCoreRecipe
import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.core.recipe.CoreRecipe
import com.allevan.core.services.Initializer
import com.allevan.core.services.Services
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.httpclient.HttpException
import com.allevan.toolkit.versionprovider.BuildConfigProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application

/**
 * Content rules through a container built from ContentAssembly and CoreModule's content bindings,
 * with the bundled content and the OTA API of the stand-in server (stubs/server). The app itself
 * does not start here, so a first start and each restart are a fresh container on this device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentEngineTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The server starts when the test instance is created, which JUnit does once per test, and
     * stopServer stops it after that test.
     */
    private val server = StubServer(StubServer.port()).start()
    /**
     * This is the bundled archive as it lies in the cache after a start. Tests republish its bytes
     * as OTA versions, or delete it to show that a restart does not need it.
     */
    private val bundled get() = File(context.cacheDir, "content/content.zip")

    /** CoreModule's content bindings, as it writes them. */
    private class CoreContentBindings : Assembly {
        override fun register(registrar: Binder) {
            // Both recipes below take the holder resolved from this binding, so core() reads the
            // configuration that they fill.
            registrar.bind(CoreConfigurationHolder::class, Lifetime.SINGLETON, Unit) { CoreConfigurationHolder() }
            registrar.bind(CoreRecipe::class, Lifetime.PROVIDER, "recipe") { CoreRecipe(resolve<CoreConfigurationHolder>()) }
            registrar.bind(ContextualCoreRecipe::class, Lifetime.PROVIDER, "recipeOverride") {
                ContextualCoreRecipe(resolve<Context>(), resolve<CoreConfigurationHolder>())
            }
            // The Initializer is Services over the resolved ContentManager, and start() runs it
            // before any content is applied.
            registrar.bind(Initializer::class, Lifetime.PROVIDER, Unit) { Services(resolve<Context>(), resolve<ContentManager>(), resolve<BuildConfigProvider>()) }
        }
    }

    @After
    fun stopServer() = server.stop()

    /** App start: container, Initializer, then what the session does: apply the initial content. */
    private fun start(): ContentManager {
        AppBootstrap.initialize(listOf(ContentAssembly(), CoreContentBindings()), listOf(), context)
        App.resolve<Initializer>().initialize()
        val manager = App.resolve<ContentManager>()
        // The initial content is applied only when nothing is current, so a restart keeps what is
        // installed. first() waits for the first result of the apply flow.
        runBlocking { manager.getCurrentContent() ?: manager.applyContent(App.resolve<InitialContentSource>().fetchContent()).first() }
        return manager
    }

    /**
     * This is null until a Core recipe has loaded a configuration.
     */
    private fun core() = App.resolve<CoreConfigurationHolder>().state.value
    private fun url(project: String) = "http://127.0.0.1:${StubServer.port()}/ota/$project"

    /**
     * Same request as CoreStart.publish, but it asserts the 201 itself and takes a schema, so
     * tests can publish content for a schema other than 1.
     */
    private fun publish(project: String, version: Int, archive: ByteArray, schema: Int = 1) {
        val connection = URL("${url(project)}?version=$version&schema=$schema").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(archive) }
        assertEquals(201, connection.responseCode)
    }

    /** A content archive with the given core configuration, encrypted with the run configuration's secret. */
    private fun archive(coreConfig: String, password: String = "kiba-content"): ByteArray {
        // The folder is cleared first so that nothing from an earlier archive is added. The root
        // config.json enables the Core recipe at version 1, and core/config.json holds the given
        // configuration.
        val dir = File(context.cacheDir, "made").apply { deleteRecursively(); File(this, "core").mkdirs() }
        File(dir, "config.json").writeText("""{"recipes":[{"key":{"name":"Core","version":1},"enabled":true}]}""")
        File(dir, "core/config.json").writeText(coreConfig)
        val zip = File(context.cacheDir, "made.zip").apply { delete() }
        // With isIncludeRootFolder false, config.json and core/ sit at the archive root rather
        // than under "made". AES with the default password gives an archive the app installs; with
        // any other password, installing it fails.
        val parameters = ZipParameters().apply { isEncryptFiles = true; encryptionMethod = EncryptionMethod.AES; isIncludeRootFolder = false }
        ZipFile(zip, password.toCharArray()).addFolder(dir, parameters)
        return zip.readBytes()
    }

    @Test
    fun firstStartInstallsBundledContentAndRestartKeepsIt() {
        // The first start installs the bundled content as project main, version 1, with one Core
        // recipe, and unpacks it under filesDir/main/content/1.
        val content = start().getCurrentContent()!!
        assertEquals("main" to 1, content.project to content.version)
        assertEquals(setOf(ContentRecipeKey("Core", 1, 1)), content.recipeKeys)
        assertTrue(File(context.filesDir, "main/content/1/core/config.json").exists())
        assertEquals(url("main"), core()?.ota?.apiUrl)

        // Without the unpacked bundle the restart can only use the installed content.
        bundled.delete()
        val again = start().getCurrentContent()!!
        // The restart returns equal content, already in the Processed state, and the bundled
        // configuration's projectId is still in use.
        assertEquals(content, again)
        assertTrue(again.state is State.Processed)
        assertEquals("kiba", core()?.ota?.projectId)
    }

    @Test
    fun otaAppliesOnlyNewerContentOfTheAppSchemaAndHistoryKeepsTheLimit() {
        val manager = start()
        val ota = App.resolve<OtaManager>()
        val apiUrl = core()!!.ota!!.apiUrl
        // Version 1 is not newer than the installed version, so fetch offers nothing. Version 2 is
        // newer but published for schema 2, so it is not offered either.
        publish("main", 1, bundled.readBytes())
        assertNull(runBlocking { ota.fetch(apiUrl).first() })
        publish("main", 2, bundled.readBytes(), schema = 2)
        assertNull(runBlocking { ota.fetch(apiUrl).first() })

        // Version 3 for schema 1 is newer, so fetch offers it and getContentFlow installs it.
        publish("main", 3, archive("""{"ota":{"projectId":"kiba-3","apiUrl":"$apiUrl"}}"""))
        val update = runBlocking { ota.fetch(apiUrl).first() }!!
        val applied = runBlocking { ota.getContentFlow(update).first() }!!
        // The manager's current content is the very object returned by the install, not merely an
        // equal copy.
        assertSame(applied, manager.getCurrentContent())
        assertEquals(3, applied.version)
        assertEquals("kiba-3", core()?.ota?.projectId)
        // Schema 1 in runConfig: one content per project is kept.
        assertEquals(listOf(3), App.resolve<ContentHistory>().contents.map { it.version })
        // With only version 3 kept, the folder of version 1 is removed.
        assertFalse(File(context.filesDir, "main/content/1").exists())

        // The restart keeps version 3 because start() applies the initial content only when none
        // is current.
        assertEquals(3, start().getCurrentContent()?.version)
    }

    @Test
    fun failedUpdatesLeaveTheCurrentContent() {
        val manager = start()
        val ota = App.resolve<OtaManager>()
        // A project with nothing published makes fetch throw a status error rather than return
        // null.
        assertThrows(HttpException.StatusCodeException::class.java) { runBlocking { ota.fetch(url("none")).first() } }

        // Version 2 is newer, so it is offered, but installing it fails because the bytes are not
        // a zip.
        publish("main", 2, "not a zip".toByteArray())
        val broken = runBlocking { ota.fetch(url("main")).first() }!!
        assertThrows(Exception::class.java) { runBlocking { ota.getContentFlow(broken).first() } }
        // Here ota is a number, so installing this archive fails on its core configuration.
        publish("main", 3, archive("""{"ota":5}"""))
        val undecodable = runBlocking { ota.fetch(url("main")).first() }!!
        assertThrows(Exception::class.java) { runBlocking { ota.getContentFlow(undecodable).first() } }

        // After both failures, version 1 is still current, its configuration still applies, and
        // the history holds only version 1.
        assertEquals(1, manager.getCurrentContent()?.version)
        assertEquals("kiba", core()?.ota?.projectId)
        assertEquals(listOf(1), App.resolve<ContentHistory>().contents.map { it.version })
        assertFalse(File(context.filesDir, "main/content/3").exists())
        // The unfinished install's archive is removed at the next start.
        assertTrue(File(context.filesDir, "main/archives/3.zip").exists())
        start()
        assertFalse(File(context.filesDir, "main/archives/3.zip").exists())
    }

    @Test
    fun anUpdateThatDoesNotDecryptFailsAndTheNextOneApplies() {
        start()
        val ota = App.resolve<OtaManager>()
        // This archive is encrypted with a password other than the default, so installing it
        // fails. The next newer version, made with the default password, then installs, so the
        // failure does not block later updates.
        publish("main", 2, archive("""{"ota":{"projectId":"kiba-2","apiUrl":"${url("main")}"}}""", password = "wrong"))
        val wrong = runBlocking { ota.fetch(url("main")).first() }!!
        assertThrows(Exception::class.java) { runBlocking { ota.getContentFlow(wrong).first() } }
        publish("main", 3, archive("""{"ota":{"projectId":"kiba-3","apiUrl":"${url("main")}"}}"""))
        val update = runBlocking { ota.fetch(url("main")).first() }!!
        assertEquals(3, runBlocking { ota.getContentFlow(update).first() }?.version)
    }

    @Test
    fun projectSwitchInstallsTheOtherProjectAndSurvivesRestart() {
        val manager = start()
        publish("main", 1, bundled.readBytes())
        publish("other", 1, archive("""{"ota":{"projectId":"kiba","apiUrl":"${url("other")}"}}"""))
        val switcher = App.resolve<ProjectSwitcher>()
        // Switching to main, the project already in use, returns null.
        assertNull(runBlocking { switcher.switchProject(ProjectParams("main", url("main"))).first() })

        // Switching to other installs that project's content and moves the manager's projectTag
        // and the OTA api URL over to it.
        val other = runBlocking { switcher.switchProject(ProjectParams("other", url("other"))).first() }!!
        assertEquals("other", other.project)
        assertEquals("other", manager.projectTag)
        assertEquals(url("other"), core()?.ota?.apiUrl)

        // After a restart, the current content still belongs to project other, and switching back
        // yields main at version 1.
        assertEquals("other", start().getCurrentContent()?.project)
        val back = runBlocking { App.resolve<ProjectSwitcher>().switchProject(ProjectParams("main", url("main"))).first() }
        assertEquals("main" to 1, back?.project to back?.version)
        assertEquals(url("main"), core()?.ota?.apiUrl)
    }

    @Test
    fun coreRecipeHoldsTheCoreConfigurationOfTheContentInUse() {
        val manager = start()
        // After reload, core() reads null until content is applied again. Reapplying the current
        // content then fills the configuration from the bundle, with projectId "kiba".
        App.resolve<CoreRecipe>("recipe").reload()
        assertNull(core())
        runBlocking { manager.applyContent(manager.getCurrentContent()!!).first() }
        assertEquals("kiba", core()?.ota?.projectId)
        // No assets/core folder: the override recipe is not the one used.
        assertFalse(App.resolve<ContextualCoreRecipe>("recipeOverride").hasAssetFolder(context))
    }
}
