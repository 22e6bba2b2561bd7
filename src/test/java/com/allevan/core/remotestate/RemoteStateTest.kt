/*
 * Checks how RemoteStateDispatcher queues remote-state entries in LocalStorage and posts them to
 * "/remote-state/main". The app starts with no server listening, so the five start entries and the
 * first "color" entry pile up in the queue. A LifecycleOwner built here stands in for the observer
 * wiring, and its ON_PAUSE is what makes the dispatcher post. The order matters: the server starts
 * only after the queue holds six keys, so the first request the server records comes from the
 * pause. After that, entries passed with true are posted without a pause. Entries passed with
 * false wait for the next pause, and a newer value for the same key replaces the one waiting.
 */
package com.allevan.core.remotestate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.allevan.core.CoreStart
import com.allevan.core.CoreStart.eventually
import com.allevan.core.CoreStart.posted
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.core
import com.allevan.core.networking.ApiSigner
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteStateTest {
    /**
     * Keys of the queued entries in stored order; compared as a whole list further down.
     */
    private fun queue() = App.resolve<LocalStorage>().core.appRemoteStateQueue.get().map { it.key }

    @Test
    fun entriesWaitUntilSentSignedUrgentAtOnceOthersOnPause() {
        // The app started with the server down: what it sends at start stays queued in local
        // storage, and so does an urgent entry.
        CoreStart.start()
        val dispatcher = App.resolve<RemoteStateDispatcher>()
        // Passing true here still only queues the entry, because no server is listening yet.
        dispatcher.dispatchEntry("color", JsonPrimitive("red"), RemoteStateEntry.Domain.PROJECT, true)
        // Six keys: the five the start sends (platform, app_version, carrier, device, os_version)
        // plus "color", the same set the first post must carry.
        eventually { queue().takeIf { it.size == 6 } }
        Thread.sleep(300)

        // The main activity observes the dispatcher: its pause sends what waits.
        val owner = object : LifecycleOwner {
            // createUnsafe skips the registry's main-thread checks, so the test thread can drive
            // the lifecycle events itself.
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        owner.lifecycle.addObserver(dispatcher)
        fun pause() {
            // ON_PAUSE only leaves RESUMED; moving back to RESUMED first lets pause() be called a
            // second time after the first pause left the owner in STARTED.
            owner.lifecycle.currentState = Lifecycle.State.RESUMED
            owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }
        // Started only now, so every entry dispatched above had to stay queued.
        val server = StubServer(StubServer.port()).start()
        try {
            pause()
            // lastOrNull gives null until a request has been recorded, and eventually keeps
            // retrying while it is null.
            val first = eventually { posted("/remote-state/main").lastOrNull() }.jsonObject
            assertEquals(setOf("platform", "app_version", "carrier", "device", "os_version", "color"), first["body"]!!.jsonArray.map { it.jsonObject["key"]!!.jsonPrimitive.content }.toSet())
            // The signature sent with the body must equal ApiSigner.sign over the path segment
            // "main" and the given string.
            assertEquals(App.resolve<ApiSigner>().sign("main", "kiba-remote-state"), first["signature"]!!.jsonPrimitive.content)
            // A successful post empties the queue; sent records the post count so later checks are
            // relative to it.
            eventually { queue().takeIf { it.isEmpty() } }
            val sent = posted("/remote-state/main").size

            dispatcher.dispatchEntry("badge", JsonPrimitive(4), RemoteStateEntry.Domain.PROJECT, true)
            // With true and the server up, the entry is posted at once, adding exactly one
            // request.
            eventually { posted("/remote-state/main").takeIf { it.size == sent + 1 } }
            // A newer value of a key replaces the one waiting.
            dispatcher.dispatchEntry("color", JsonPrimitive("green"), RemoteStateEntry.Domain.PROJECT, false)
            // Passing false keeps the entry queued; "color" is the only key left because "badge"
            // was already sent.
            eventually { queue().takeIf { it == listOf("color") } }
            dispatcher.dispatchEntry("color", JsonPrimitive("blue"), RemoteStateEntry.Domain.PROJECT, false)
            // The second "color" leaves a single queued entry holding "blue", so the value was
            // replaced rather than appended.
            eventually { App.resolve<LocalStorage>().core.appRemoteStateQueue.get().singleOrNull()?.value?.takeIf { it == JsonPrimitive("blue") } }
            // Neither non-urgent entry caused a post.
            assertEquals(sent + 1, posted("/remote-state/main").size)

            pause()
            val last = eventually { posted("/remote-state/main").takeIf { it.size == sent + 2 } }.last().jsonObject
            // The pause posts one entry; the JsonPrimitive's toString gives the JSON form, quotes
            // included.
            assertEquals("\"blue\"", last["body"]!!.jsonArray.single().jsonObject["value"].toString())
        } finally {
            server.stop()
        }
    }
}
