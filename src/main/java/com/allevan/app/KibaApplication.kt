/*
 * Runs process-wide setup at application start and supplies a default WorkManager configuration.
 * onCreate creates the notification channel and initializes Firebase. It then bootstraps
 * dependency injection with the app and Turbopump modules, plus console and Crashlytics logging.
 * Only after that does it resolve services from AppHolder.app to start the session, reset it,
 * request location in the background and dispatch the remote state entry.
 */
package com.allevan.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.telephony.TelephonyManager
import androidx.work.Configuration as WorkConfiguration
import com.google.firebase.FirebaseApp
import com.allevan.app.notification.NotificationChannelHelper
import com.allevan.core.location.service.LocationService
import com.allevan.core.metrics.crashlytics.CrashlyticsLogger
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.core.remotestate.models.AppRemoteStateEntry
import com.allevan.core.services.Initializer
import com.allevan.interfacekit.session.Session
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.multilogging.configurations.ConsoleLoggingConfiguration
import com.allevan.toolkit.versionprovider.VersionProvider
import com.allevan.turbopump.Turbopump
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class KibaApplication : Application(), WorkConfiguration.Provider {

    /**
     * WorkManager starts on demand, on its first WorkManager.getInstance (EventModule's
     * onResolverAttached during the start), with this configuration; the manifest does not start it.
     */
    override val workManagerConfiguration: WorkConfiguration
        get() = WorkConfiguration.Builder().build()

    /**
     * This IO scope is used only for the location request, so onCreate does not wait for it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Resolved on first access, which happens inside onCreate's runBlocking after
     * AppBootstrap.initialize.
     */
    private val session: Session by lazy {
        AppHolder.app.resolve<Session>()
    }

    private fun startSession() {
        AppHolder.app.resolve<Initializer>().initialize()
    }

    private fun sendRemoteState() {
        val dispatcher = AppHolder.app.resolve<RemoteStateDispatcher>()
        val versionProvider = AppHolder.app.resolve<VersionProvider>()
        // appVersion is the fixed string "1"; telephonyManager is null when the system service is
        // missing or is not a TelephonyManager.
        val remoteState = AppRemoteStateEntry(
            appVersion = "1",
            telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager,
            buildConfig = versionProvider
        )
        remoteState.dispatchTo(dispatcher)
    }

    private suspend fun requestLocation() {
        AppHolder.app.resolve<LocationService>().locate()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppHolder.app.configurationChanged()
    }

    override fun onCreate() {
        super.onCreate()
        NotificationChannelHelper.createDefaultChannel(this)
        FirebaseApp.initializeApp(this)

        AppBootstrap.initialize(
            assemblies = listOf(AppModule()) + Turbopump.modules(),
            loggingConfigurations = listOf(ConsoleLoggingConfiguration(), CrashlyticsLogger()),
            context = this@KibaApplication
        )
        startSession()
        // Blocks the main thread until the suspending reset finishes, so the reset completes after
        // startSession and before any location or remote state work begins.
        runBlocking {
            session.reset()
        }
        // Fire-and-forget: locate runs on IO alongside sendRemoteState, and onCreate returns
        // without waiting for it.
        scope.launch {
            requestLocation()
        }
        sendRemoteState()
    }
}
