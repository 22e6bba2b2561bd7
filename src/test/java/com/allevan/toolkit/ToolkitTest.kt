/*
 * Checks the toolkit on a plain Application, so only AppBootstrap.initialize builds the container.
 * It runs before each test with TestAssembly and a sink that records every log call into logged.
 * The tests cover container lifetimes and parameters, locale choice, logging fan-out and file
 * sinks, and HttpClient against MockWebServer. They also cover ZipClient extraction, the
 * connectivity probe, FileStorage folders, placeholder substitution and zipMany. TestAssembly adds
 * a singleton Counter and a named, parameterised String, and records the Json it resolves when
 * attached, so attachedSeen counts attachments.
 */
package com.allevan.toolkit

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.ResolutionException
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.extensions.replacePlaceholders
import com.allevan.toolkit.extensions.zipMany
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.HttpException
import com.allevan.toolkit.httpclient.UrlRequest
import com.allevan.toolkit.httpclient.decodeFlow
import com.allevan.toolkit.logging.LogLevel
import com.allevan.toolkit.logging.error
import com.allevan.toolkit.logging.multilogging.LogSink
import com.allevan.toolkit.logging.multilogging.MultiLogger
import com.allevan.toolkit.logging.multilogging.configurations.FileLoggingConfiguration
import com.allevan.toolkit.logging.multilogging.configurations.FilteringLoggingConfiguration
import com.allevan.toolkit.net.ConnectivityProvider
import com.allevan.toolkit.serialization.TemplateException
import com.allevan.toolkit.serialization.substitutePlaceholders
import com.allevan.toolkit.storage.FileStorage
import com.allevan.toolkit.zip.ZipClient
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.Shadows.shadowOf

/**
 * The toolkit's jobs, through the container that [AppBootstrap.initialize] builds with the real
 * CoreAssembly.
 */
@RunWith(RobolectricTestRunner::class)
// rules on a container of their own, without the app's start
@Config(application = Application::class)
class ToolkitTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Filled by sink with "priority tag message" for every log call that reaches it.
     */
    private val logged = mutableListOf<String>()
    private val attachedSeen = mutableListOf<String>()

    /**
     * Has no members; only its identity matters for the singleton check.
     */
    private class Counter

    private inner class TestAssembly : Assembly {
        override fun register(binder: Binder) {
            // SINGLETON, so every resolve returns the same Counter.
            binder.bind(Counter::class, Lifetime.SINGLETON, Unit) { Counter() }
            // PROVIDER under the name greeting: built anew on each resolve from the first
            // parameter, e.g. "you" gives "hello you".
            binder.bind(String::class, Lifetime.PROVIDER, "greeting") { params -> "hello ${params.get<String>(0)}" }
        }

        override fun onResolverAttached(resolver: Resolver) {
            // Resolving Json in the callback shows the core bindings are in place at attach time.
            // Each attach adds one entry.
            attachedSeen += resolver.resolve<Json>().toString()
        }
    }

    private val sink = object : LogSink {
        override fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?, vararg args: Any?) {
            logged += "$priority $tag $message"
        }
    }

    @Before
    fun bootstrap() {
        // Runs before every test with this assembly and sink.
        AppBootstrap.initialize(listOf(TestAssembly()), listOf(sink), context)
    }

    @Test
    fun containerResolvesCoreBindingsSingletonsAndParams() {
        assertSame(App.resolve<Json>(), App.resolve<Json>())
        assertSame(App.resolve<Counter>(), App.resolve<Counter>())
        // Not a singleton: each resolve of FileStorage gives a new instance.
        assertNotSame(App.resolve<FileStorage>(), App.resolve<FileStorage>())
        // HttpClient and ZipClient only need to resolve without throwing.
        App.resolve<HttpClient>()
        App.resolve<ZipClient>()
        assertEquals("hello you", App.resolve<String>("greeting", "you"))
        // One entry means onResolverAttached ran once during initialize.
        assertEquals(1, attachedSeen.size)
        val error = assertThrows(ResolutionException::class.java) { App.resolve<String>() }
        // String is bound only under the name greeting, so the unnamed lookup fails and the
        // message names the type.
        assertEquals("Could not resolve type 'String'.", error.message)
        // The raw resolve returns a pair whose second value is null for an unknown name, instead
        // of throwing.
        assertEquals(null, App.resolve(String::class, "other", Params()).second)
    }

    @Test
    fun localesPutRequestedMatchOrFallbackBeforeTheDeviceLocales() {
        // German finds no match, so the fallback Italian is chosen. After refreshLocales, English
        // is taken as requested.
        App.updateLocales(listOf(Locale.GERMAN), Locale.ITALIAN)
        assertEquals("it", App.locale.language)
        App.refreshLocales()
        App.updateLocales(listOf(Locale.ENGLISH), Locale.ITALIAN)
        assertEquals("en", App.locale.language)
        App.updateLocales(null, null)
        // With nothing requested and no fallback, the choice comes from the device locales and
        // stays English.
        App.refreshLocales()
        assertEquals("en", App.locale.language)
    }

    @Test
    fun loggingFansOutAndFileSinkFiltersByTag() {
        val file = File(context.filesDir, "log.txt").apply { writeText("") }
        // Of the three calls only the first reaches the file. Tag "UI" fails the filter, and the
        // empty message under "NET" is not written.
        val filtering = FilteringLoggingConfiguration().apply { this.file = file; tagFilter = "NET" }
        // %s in the message is filled from args, so the line ends with "kept one".
        filtering.log(LogLevel.INFO, "kept %s", "NET-1", null, "one")
        filtering.log(LogLevel.INFO, "dropped", "UI", null)
        filtering.log(LogLevel.INFO, "", "NET", null)
        // App.logger fans out to the sink from bootstrap, recorded as "ERROR T boom".
        App.logger.error("boom", "T", IllegalStateException("cause"))

        val lines = file.readLines().filter { it.isNotBlank() }
        assertEquals(1, lines.size)
        assertTrue(lines[0], lines[0].contains(": INFO - "))
        // The line names the calling class and method, here this test.
        assertTrue(lines[0], lines[0].contains("ToolkitTest:loggingFansOutAndFileSinkFiltersByTag:"))
        assertTrue(lines[0], lines[0].endsWith("TAG:NET-1  : kept one"))
        // Entries containing " DI " are left out before comparing, so only the error logged above
        // is expected.
        assertEquals(listOf("ERROR T boom"), logged.filter { !it.contains(" DI ") })

        // The file lies in a folder that does not exist. The write error reaches the sink through
        // the logger instead of being thrown.
        val missing = FileLoggingConfiguration().apply { this.file = File(context.filesDir, "absent/log.txt") }
        missing.log(LogLevel.INFO, "lost", null, null)
        assertTrue(logged.any { it.startsWith("ERROR FileLoggingConfiguration Error while writing logs") })
    }

    @Test
    fun aSinkAddedWhileTheLoggerLogsTakesTheNextCall() {
        // On a device the sink comes from another thread; here a sink adds it during the call.
        val multi = MultiLogger()
        val seen = mutableListOf<String>()
        val recorder = object : LogSink {
            override fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?, vararg args: Any?) { seen += message }
        }
        multi.addSinks(object : LogSink {
            // This sink adds recorder while it is handling "first".
            override fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?, vararg args: Any?) { if (message == "first") multi.addSinks(recorder) }
        })
        multi.log(LogLevel.INFO, "first", null, null)
        multi.log(LogLevel.INFO, "second", null, null)
        // recorder sees only "second": a sink added during a call is not reached by that same
        // call.
        assertEquals(listOf("second"), seen)
    }

    @Test
    fun httpClientSendsRequestsAndMapsErrors() = runBlocking<Unit> {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"a":1}"""))
            server.enqueue(MockResponse().setBody("ok"))
            server.enqueue(MockResponse().setResponseCode(404))
            server.enqueue(MockResponse().setBody("zipbytes"))
            server.enqueue(MockResponse().setBody("not json"))
            val client = App.resolve<HttpClient>()
            // Each request starts from the server's URL for the given path.
            fun builder(path: String) = UrlRequest.UrlRequestBuilder().parseUrl(server.url(path).toString())

            // decodeFlow decodes the body with the serializer, and first() takes its single value.
            val decoded = client.decodeFlow(builder("/get").addHeader("X-Key", "k").build(), serializer<Map<String, Int>>()).first()
            assertEquals(mapOf("a" to 1), decoded)
            val get = server.takeRequest()
            assertEquals("GET", get.method)
            assertEquals("k", get.getHeader("X-Key"))

            // The query parameter set on the builder is encoded, with the space sent as %20.
            val request = builder("/post").post("body").also { it.queryParams["q"] = "a b" }.build()
            // request with a 5 s timeout returns the body bytes.
            assertEquals("ok", String(client.request(request, Duration.ofSeconds(5))))
            val post = server.takeRequest()
            assertEquals("/post?q=a%20b", post.path)
            assertEquals("body", post.body.readUtf8())

            // A 404 throws StatusCodeException carrying the status, instead of returning a body.
            val status = assertThrows(HttpException.StatusCodeException::class.java) {
                runBlocking { client.request(builder("/missing").build()) }
            }
            assertEquals(404, status.statusCode)

            val dir = File(context.cacheDir, "downloads")
            // The file is named from the URL path without its query. The temporary
            // content.zip_temp is gone once the download is done.
            val file = client.downloadFlow(builder("/files/content.zip?v=2").build(), dir, null).first()
            assertEquals("content.zip", file.name)
            assertEquals("zipbytes", file.readText())
            assertFalse(File(dir, "content.zip_temp").exists())

            // A body that is not JSON ends in JsonConversionException.
            assertThrows(HttpException.JsonConversionException::class.java) {
                runBlocking { client.decodeFlow(builder("/bad").build(), serializer<Map<String, Int>>()).first() }
            }
            // setMethod refuses POST with IllegalArgumentException; post(body) is used above
            // instead.
            assertThrows(IllegalArgumentException::class.java) { builder("/x").setMethod("POST") }
        }
    }

    @Test
    fun zipClientExtractsWithPasswordAndRefusesEntriesOutsideTheDestination() = runBlocking<Unit> {
        val source = File(context.cacheDir, "src").apply { mkdirs() }
        val plain = File(source, "config.json").apply { writeText("{}") }
        val archive = File(context.cacheDir, "content.zip")
        // An AES-encrypted entry under dir/, so extraction must recreate the folder and use the
        // password.
        val parameters = ZipParameters().apply {
            isEncryptFiles = true
            encryptionMethod = EncryptionMethod.AES
            fileNameInZip = "dir/config.json"
        }
        ZipFile(archive, "secret".toCharArray()).addFile(plain, parameters)
        val destination = File(context.filesDir, "content")

        App.resolve<ZipClient>().unzipFile(archive, destination, "secret")
        assertEquals("{}", File(destination, "dir/config.json").readText())

        val evil = File(context.cacheDir, "evil.zip")
        // The entry name ../escaped.json would land one level above the destination.
        ZipFile(evil).addFile(plain, ZipParameters().apply { fileNameInZip = "../escaped.json" })
        val refused = File(context.filesDir, "refused")
        // With allowFailure true the call returns without throwing, and nothing is written above
        // the destination.
        App.resolve<ZipClient>().unzipFile(evil, refused, "", allowFailure = true)
        assertFalse(File(context.filesDir, "escaped.json").exists())
    }

    @Test
    fun connectivityProbesTheConfiguredAddress() = runBlocking<Unit> {
        // The probe address comes from the system property connectivity.probe as host:port; only
        // the port is used here.
        val port = System.getProperty("connectivity.probe")!!.substringAfter(":").toInt()
        val connectivity = App.resolve<ConnectivityProvider>()
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val callbacks = shadowOf(manager).networkCallbacks
        val network = manager.activeNetwork

        // After the network is lost, online reads false.
        callbacks.forEach { it.onLost(network!!) }
        assertFalse(connectivity.online.first())
        // While the ServerSocket is open on the probe port the probe can connect, so the callbacks
        // fire inside use, before it closes.
        ServerSocket(port).use {
            callbacks.forEach { it.onAvailable(network!!) }
            assertTrue(connectivity.observeOnline.first())
        }
    }

    @Test
    fun fileStorageScopesFoldersByProjectTag() {
        val storage = App.resolve<FileStorage>()
        // Before setProjectTag, folders use the tag defaultProjectTag.
        assertEquals(File(context.filesDir, "defaultProjectTag"), storage.filesDirFor())
        storage.setProjectTag("p1")
        // After setProjectTag("p1") the cache folder is named p1. An explicit tag such as p2
        // overrides it.
        assertEquals(File(context.cacheDir, "p1"), storage.cacheDirFor())
        assertEquals(File(context.filesDir, "p2"), storage.filesDirFor("p2"))
        storage.delete(storage.filesDirFor("p2"))
        assertFalse(File(context.filesDir, "p2").exists())
        // A missing asset yields a File that does not exist, not an exception.
        assertFalse(storage.extractAsset("none/missing.txt").exists())
    }

    @Test
    fun placeholdersAreSubstituted() {
        // Each {#/key} takes that key's value with its type, so 3 is written as a number. The ?
        // suffix makes a placeholder optional, so an absent key gives null.
        val json = """{"n":"{#/count}","s":"{#/name}","o":"{#/absent?}"}"""
        assertEquals(
            """{"n":3,"s":"x","o":null}""",
            json.substitutePlaceholders(mapOf("count" to JsonPrimitive(3), "name" to JsonPrimitive("x"))),
        )
        // Without name, a required placeholder, substitution throws MissingSubstituteException.
        assertThrows(TemplateException.MissingSubstituteException::class.java) {
            json.substitutePlaceholders(mapOf("count" to JsonPrimitive(3)))
        }
    }

    @Test
    fun percentPlaceholdersTakeTheValuesInTurn() {
        // Each %@ takes the next argument in order.
        assertEquals("Hi Ada, row 7", "Hi %@, row %@".replacePlaceholders("Ada", "7"))
    }

    @Test
    fun zipManyZipsUntilTheShortestFlowEnds() = runBlocking<Unit> {
        // Zipping stops with the shorter flow, so the 3 is dropped.
        assertEquals(listOf(listOf(1, 10), listOf(2, 20)), zipMany(listOf(flowOf(1, 2, 3), flowOf(10, 20))).toList())
        // No flows gives one empty list, not an empty result.
        assertEquals(listOf(emptyList<Int>()), zipMany(emptyList<Flow<Int>>()).toList())
    }
}
