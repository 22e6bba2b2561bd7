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
    private fun queue() = App.resolve<LocalStorage>().core.appRemoteStateQueue.get().map { it.key }

    private fun sent(index: Int) = posted("/remote-state/main")[index].jsonObject

    @Test
    fun entriesWaitUntilSentSignedUrgentAtOnceOthersOnPause() {
        // Server down: entries stay queued, urgent or not.
        CoreStart.start()
        App.resolve<RemoteStateDispatcher>().dispatchEntry("color", JsonPrimitive("red"), RemoteStateEntry.Domain.PROJECT, false)
        App.resolve<RemoteStateDispatcher>().dispatchEntry("platform", JsonPrimitive("android"), RemoteStateEntry.Domain.APP, true)
        eventually { queue().takeIf { it.size == 2 } }
        Thread.sleep(300)

        val server = StubServer(StubServer.port()).start()
        try {
            // After a restart the queue is still there and goes out once the configuration is read.
            CoreStart.start()
            val dispatcher = App.resolve<RemoteStateDispatcher>()
            val first = eventually { posted("/remote-state/main").takeIf { it.size == 1 } }[0].jsonObject
            assertEquals(listOf("color", "platform"), first["body"]!!.jsonArray.map { it.jsonObject["key"]!!.jsonPrimitive.content })
            assertEquals(App.resolve<ApiSigner>().sign("main", "kiba-remote-state"), first["signature"]!!.jsonPrimitive.content)
            eventually { queue().takeIf { it.isEmpty() } }

            dispatcher.dispatchEntry("badge", JsonPrimitive(4), RemoteStateEntry.Domain.PROJECT, true)
            eventually { posted("/remote-state/main").takeIf { it.size == 2 } }
            dispatcher.dispatchEntry("color", JsonPrimitive("blue"), RemoteStateEntry.Domain.PROJECT, false)
            eventually { queue().takeIf { it == listOf("color") } }
            assertEquals(2, posted("/remote-state/main").size)

            // The main activity observes the dispatcher: its pause sends what waits.
            val owner = object : LifecycleOwner {
                override val lifecycle = LifecycleRegistry.createUnsafe(this)
            }
            owner.lifecycle.addObserver(dispatcher)
            owner.lifecycle.currentState = Lifecycle.State.RESUMED
            owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            eventually { posted("/remote-state/main").takeIf { it.size == 3 } }
            assertEquals("\"blue\"", sent(2)["body"]!!.jsonArray.single().jsonObject["value"].toString())
        } finally {
            server.stop()
        }
    }
}
