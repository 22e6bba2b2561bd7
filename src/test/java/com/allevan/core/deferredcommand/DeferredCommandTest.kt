package com.allevan.core.deferredcommand

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.localstorage.LocalStorageAssembly
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.app
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve
import java.net.ServerSocket
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/**
 * The service's rules with a recording command of its own, on a container without the app's start
 * (the app's service takes its commands when it is built; the fan-scan test runs one through it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeferredCommandTest {
    private val configuredProbe = System.getProperty("connectivity.probe")

    @After
    fun restoreProbe() {
        System.setProperty("connectivity.probe", configuredProbe)
    }

    /** Records what it executes; a state whose data is "fail" throws, any other succeeds. */
    class RecordingCommand : DeferredCommand {
        val executed: MutableList<String> = Collections.synchronizedList(mutableListOf())
        override val key = DeferredCommandKey("test")
        override suspend fun execute(state: DeferredCommandState): Set<DeferredCommandState> {
            executed += state.id
            if (state.data?.decodeToString() == "fail") error("fails")
            return emptySet()
        }
    }

    private val command = RecordingCommand()

    private fun start(): DeferredCommandService {
        val commands = object : Assembly {
            override fun register(binder: Binder) {
                binder.bind(RecordingCommand::class, Lifetime.SINGLETON, Unit) { command }
            }
        }
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppBootstrap.initialize(listOf(LocalStorageAssembly(), DeferredCommandModule(), commands), listOf(), context)
        return app.resolve<DeferredCommandService>()
    }

    /** Points the connectivity probe at [port] and tells the monitor a network changed. */
    private fun network(port: Int, available: Boolean) {
        System.setProperty("connectivity.probe", "127.0.0.1:$port")
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).networkCallbacks.forEach {
            if (available) it.onAvailable(ShadowNetwork.newInstance(1)) else it.onLost(ShadowNetwork.newInstance(1))
        }
    }

    private fun awaitExecuted(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (command.executed.size < count && System.currentTimeMillis() < end) Thread.sleep(20)
        Thread.sleep(100)
    }

    @Test
    fun commandsDeferredOfflineAreKeptAndRunInOrderWhenOnline() {
        val closedPort = ServerSocket(0).use { it.localPort }
        // The device has no network when the app starts; then one comes up that can't reach the internet.
        shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val service = start()
        val first = DeferredCommandState(DeferredCommandKey("test"))
        val second = DeferredCommandState(DeferredCommandKey("test"))
        runBlocking { service.defer(first) }
        Thread.sleep(300)
        assertEquals(emptyList<String>(), command.executed)
        network(closedPort, available = false)
        runBlocking { service.defer(second) }
        Thread.sleep(300)
        assertEquals(emptyList<String>(), command.executed)

        ServerSocket(0).use { server ->
            network(server.localPort, available = true)
            awaitExecuted(2)
        }
        assertEquals(listOf(first.id, second.id), command.executed)
    }

    @Test
    fun failingCommandsAreDroppedAndUnknownKeysIgnored() {
        val service = start()
        val failing = DeferredCommandState(DeferredCommandKey("test"), "fail".encodeToByteArray())
        runBlocking {
            service.defer(DeferredCommandState(DeferredCommandKey("unknown")))
            service.defer(failing)
        }
        awaitExecuted(1)
        // Deferring again runs what is stored: the failed state was dropped, so only the new one runs.
        val next = DeferredCommandState(DeferredCommandKey("test"))
        runBlocking { service.defer(next) }
        awaitExecuted(2)
        assertEquals(listOf(failing.id, next.id), command.executed)
    }
}
