package com.allevan.interfacekit.widgets

import android.content.Intent
import android.os.Looper
import com.allevan.app.MainActivity
import com.allevan.core.CoreStart
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import java.io.File
import kotlinx.serialization.json.JsonObject
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app as it starts: KibaApplication (named in the manifest) has built the container and applied
 * the bundled content; MainActivity places the root layout; pushes go through the app's
 * RouteNavigator.
 */
internal object WidgetsStart {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (image loads and condition flows run off it). */
    fun idleUntil(done: () -> Boolean) {
        repeat(200) { idle(); if (done()) return; Thread.sleep(10) }
    }

    /** MainActivity launched (with [intent], else the launcher's), once its root layout shows. */
    fun start(intent: Intent? = null): ActivityController<MainActivity> {
        CoreStart.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idleUntil { controller.get().supportFragmentManager.primaryNavigationFragment?.view != null }
        return controller
    }

    val ActivityController<out AppCompatActivity>.top: Fragment
        get() = (get().supportFragmentManager.primaryNavigationFragment as NavigationController<*>).parentManager.fragments.last()

    fun push(key: FeatureKey, params: JsonObject) {
        App.resolve<RouteNavigator>().navigate(Route.Push(FeatureInfo(key, params)), null)
        idle()
    }

    /** Stores on the stand-in OTA server, as [version] of "main", the bundled content after [edit] of its folder. */
    fun publish(version: Int, edit: (File) -> Unit) {
        val dir = File(CoreStart.context.cacheDir, "v$version").apply { deleteRecursively() }
        ZipFile(File(CoreStart.context.cacheDir, "content/content.zip"), "kiba-content".toCharArray()).extractAll(dir.path)
        edit(dir)
        val zip = File(CoreStart.context.cacheDir, "v$version.zip").apply { delete() }
        ZipFile(zip, "kiba-content".toCharArray()).addFolder(dir, ZipParameters().apply {
            isEncryptFiles = true; encryptionMethod = EncryptionMethod.AES; isIncludeRootFolder = false
        })
        CoreStart.publish("main", version, zip.readBytes())
    }
}
