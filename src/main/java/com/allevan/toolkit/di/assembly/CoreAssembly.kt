package com.allevan.toolkit.di.assembly

import android.content.Context
import com.allevan.toolkit.App
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolvedValue
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.OkHttpClientImpl
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.net.ConnectivityMonitor
import com.allevan.toolkit.net.ConnectivityProvider
import com.allevan.toolkit.serialization.JsonSettings
import com.allevan.toolkit.storage.AndroidFileStorage
import com.allevan.toolkit.storage.FileStorage
import com.allevan.toolkit.testing.TestFileStorage
import com.allevan.toolkit.versionprovider.DeviceVersionProvider
import com.allevan.toolkit.versionprovider.VersionProvider
import com.allevan.toolkit.zip.ZipClient
import com.allevan.toolkit.zip.ZipClientImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/**
 * `CoreAssembly` is an internal implementation of the [Assembly] interface.
 * It is responsible for registering the core services needed by the application
 * within the dependency injection container.
 *
 * This assembly binds the [Context], file storage, connectivity, HTTP, zip, JSON,
 * version provider and [Logger] services for use throughout the application.
 *
 * @param context The application's [Context]; when null, a test file storage is bound instead
 * @see Assembly
 */
internal class CoreAssembly(private val context: Context?) : Assembly {
    override fun register(registrar: Binder) {
        if (context != null) {
            // Resolving Context yields context.applicationContext, not the context passed in.
            registrar.bind(Context::class, Lifetime.PROVIDER, Unit) { context.applicationContext }
            // App.logger is read when this factory runs, so App must already be assigned by then.
            registrar.bind(FileStorage::class, Lifetime.PROVIDER, Unit) { AndroidFileStorage(context, App.logger) }

            // A single ConnectivityMonitor is shared by everyone who resolves
            // ConnectivityProvider.
            registrar.bind(ConnectivityProvider::class, Lifetime.SINGLETON, Unit) { ConnectivityMonitor(context) }
        } else {
            // Without a context, Context and ConnectivityProvider are not bound at all, and
            // FileStorage is the test implementation.
            registrar.bind(FileStorage::class, Lifetime.PROVIDER, Unit) { TestFileStorage() }
        }

        registrar.bind(OkHttpClient::class, Lifetime.PROVIDER, Unit) { OkHttpClient() }
        // The OkHttpClient is taken from the container binding above rather than built here.
        registrar.bind(HttpClient::class, Lifetime.PROVIDER, Unit) {
            OkHttpClientImpl(client = resolvedValue(resolve(OkHttpClient::class, Unit, Params())))
        }

        // Each call to this factory creates a new CoroutineScope on Dispatchers.IO.
        registrar.bind(ZipClient::class, Lifetime.PROVIDER, Unit) {
            ZipClientImpl(
                coroutineScope = CoroutineScope(Dispatchers.IO),
            )
        }

        registrar.bind(Json::class, Lifetime.SINGLETON, Unit) { JsonSettings.createJson() }

        registrar.bind(VersionProvider::class, Lifetime.SINGLETON, Unit) { DeviceVersionProvider() }

        // Resolving Logger returns the MultiLogger that DefaultAppInstance.create built from the
        // configured sinks.
        registrar.bind(Logger::class, Lifetime.SINGLETON, Unit) { App.logger }
    }
}
