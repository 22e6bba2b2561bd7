package com.allevan.interfacekit.widgets

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.allevan.app.AppModule
import com.allevan.core.services.Initializer
import com.allevan.interfacekit.session.Session
import com.allevan.toolkit.AppBootstrap
import com.google.firebase.FirebaseApp
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.rootview.LayoutProvider
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.turbopump.Turbopump
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app's start as KibaApplication does it (AppModule and Turbopump's modules, Initializer, the
 * session's reset applying the bundled content), the root layout placed in a host activity as KibaMainActivity places it, and pushes
 * through the app's RouteNavigator.
 */
internal object WidgetsStart {
    private val context: android.content.Context get() = ApplicationProvider.getApplicationContext()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (image loads and condition flows run off it). */
    fun idleUntil(done: () -> Boolean) {
        repeat(200) { idle(); if (done()) return; Thread.sleep(10) }
    }

    /** What KibaApplication.onCreate does before the first activity. */
    fun startApp() {
        FirebaseApp.initializeApp(context)
        AppBootstrap.initialize(listOf(AppModule()) + Turbopump.modules(), listOf(), context)
        App.resolve<Initializer>().initialize()
        runBlocking { App.resolve<Session>().reset() }
    }

    fun start(): ActivityController<AppCompatActivity> {
        startApp()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val manager = controller.get().supportFragmentManager
        val root = runBlocking { App.resolve<LayoutProvider>().provideLayout(manager, false).first() }
        manager.beginTransaction().replace(android.R.id.content, root).setPrimaryNavigationFragment(root).commit()
        idle()
        return controller
    }

    val ActivityController<AppCompatActivity>.top: Fragment
        get() = (get().supportFragmentManager.primaryNavigationFragment as NavigationController<*>).parentManager.fragments.last()

    fun push(key: FeatureKey, params: JsonObject) {
        App.resolve<RouteNavigator>().navigate(Route.Push(FeatureInfo(key, params)), null)
        idle()
    }
}
