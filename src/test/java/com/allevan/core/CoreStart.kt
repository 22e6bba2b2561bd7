package com.allevan.core

import android.content.Context
import com.allevan.app.AppModule
import com.allevan.turbopump.Turbopump
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.content.initialcontent.InitialContentSource
import com.allevan.core.content.manager.ContentManager
import com.allevan.core.services.Initializer
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.multilogging.LogSink
import com.google.firebase.FirebaseApp
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonArray

/**
 * KibaApplication's start (the manifest does not name it yet): Firebase, the container of AppModule
 * and Turbopump.modules(), Initializer, then the session's first step, the bundled content applied.
 */
internal object CoreStart {
    /** The `apiKey` secret shipped in assets/settings/secrets.json. */
    const val API_KEY = "kiba-push"

    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun start(sinks: List<LogSink> = listOf()) {
        FirebaseApp.initializeApp(context)
        AppBootstrap.initialize(listOf(AppModule()) + Turbopump.modules(), sinks, context)
        App.resolve<Initializer>().initialize()
        val manager = App.resolve<ContentManager>()
        runBlocking { manager.getCurrentContent() ?: manager.applyContent(App.resolve<InitialContentSource>().fetchContent()).first() }
    }

    /** What the stand-in server keeps for [path]. */
    fun posted(path: String): JsonArray =
        Json.parseToJsonElement(URL("http://127.0.0.1:${StubServer.port()}$path").readText()).jsonArray

    /** [block]'s first non-null answer within 10 s. */
    fun <T : Any> eventually(block: () -> T?): T {
        repeat(200) { block()?.let { return it }; Thread.sleep(50) }
        return block() ?: throw AssertionError("not met within 10 s")
    }
}
