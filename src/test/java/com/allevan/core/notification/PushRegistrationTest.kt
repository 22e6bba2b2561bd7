package com.allevan.core.notification

import com.allevan.core.CoreStart
import com.allevan.core.CoreStart.posted
import com.allevan.core.networking.ApiSigner
import com.allevan.core.notification.manager.NotificationManager2
import com.allevan.core.notification.repository.NotificationRepository
import com.allevan.core.notification.repository.Result
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@Ignore("NotificationModule's repository needs a bound PermissionManager: interfacekit's ConcretePermissionManager (permissions issue) is not written yet")
@RunWith(RobolectricTestRunner::class)
class PushRegistrationTest {
    private fun register(token: String?) = runBlocking { App.resolve<NotificationManager2>().register(token) }

    private fun tokens() = posted("/push/main").map { it.jsonObject["body"]!!.jsonObject["registration_token"]!!.jsonPrimitive.content }

    @Test
    fun newTokenIsRegisteredOnceSignedAndTheStoredRegistrationReused() {
        val server = StubServer(StubServer.port()).start()
        try {
            CoreStart.start()
            register("token-1")
            val sent = posted("/push/main").single().jsonObject
            assertEquals("android", sent["body"]!!.jsonObject["platform"]!!.jsonPrimitive.content)
            assertEquals(App.resolve<ApiSigner>().sign("main", CoreStart.API_KEY), sent["signature"]!!.jsonPrimitive.content)

            register("token-1")
            CoreStart.start()
            register(null)
            assertEquals(listOf("token-1"), tokens())
            register("token-2")
            assertEquals(listOf("token-1", "token-2"), tokens())
        } finally {
            server.stop()
        }
    }

    @Test
    fun failedRegistrationKeepsTheTokenForTheNextTry() {
        CoreStart.start()
        val results = runBlocking { App.resolve<NotificationRepository>().apply { storeToken("token-1") }.register(null).toList() }
        assertTrue(results.single() is Result.Failure)
        val server = StubServer(StubServer.port()).start()
        try {
            register(null)
            assertEquals(listOf("token-1"), tokens())
        } finally {
            server.stop()
        }
    }
}
