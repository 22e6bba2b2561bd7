package com.allevan.core

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.content.manager.ContentManager
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.multilogging.LogSink
import com.allevan.toolkit.logging.multilogging.MultiLogger
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonArray

/**
 * The app as Robolectric starts it from the manifest: KibaApplication.onCreate has built the
 * container of AppModule and Turbopump.modules(), run the Initializer and the session reset that
 * applied the bundled content, before each test.
 */
internal object CoreStart {
    /** The `apiKey` secret shipped in assets/settings/secrets.json. */
    const val API_KEY = "kiba-push"

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** Checks the app's start applied the bundled content; [sinks] join the app's logger. */
    fun start(sinks: List<LogSink> = listOf()) {
        sinks.forEach { (App.logger as MultiLogger).addSinks(it) }
        checkNotNull(App.resolve<ContentManager>().getCurrentContent()) { "KibaApplication applied no content" }
    }

    /** Installs test-only [assemblies] into the container the app built. */
    fun install(vararg assemblies: Assembly) {
        val container = App.javaClass.getDeclaredField("container").apply { isAccessible = true }.get(App)
        container.javaClass.getMethod("install", Array<Assembly>::class.java).invoke(container, assemblies)
    }

    /** What the stand-in server keeps for [path]. */
    fun posted(path: String): JsonArray =
        Json.parseToJsonElement(URL("http://127.0.0.1:${StubServer.port()}$path").readText()).jsonArray

    /** Stores [archive] on the stand-in OTA server as version [version] of [project]. */
    fun publish(project: String, version: Int, archive: ByteArray) {
        val connection = URL("http://127.0.0.1:${StubServer.port()}/ota/$project?version=$version&schema=1").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(archive) }
        check(connection.responseCode == 201) { "the stand-in server refused $project $version" }
    }

    /** [block]'s first non-null answer within 10 s. */
    fun <T : Any> eventually(block: () -> T?): T {
        repeat(200) { block()?.let { return it }; Thread.sleep(50) }
        return block() ?: throw AssertionError("not met within 10 s")
    }
}
