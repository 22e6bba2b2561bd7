package com.allevan.interfacekit.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.allevan.interfacekit.commands.CommandExecutor
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.layout.addLayoutFragment
import com.allevan.interfacekit.navigation.layout.findNavigator
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.replaceBackStackAware
import com.allevan.interfacekit.rootview.RootViewLayoutState
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.addNavigationButtonFlags
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.getNavigationButtonFlags
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.warn

/**
 * The app's [RouteNavigator]: a push goes into the navigation controller nearest to the origin
 * (the root layout's when there is no origin), a present into a bottom sheet over it, an external
 * URL to the app that handles it, a command to the [CommandExecutor]. A route or link that can't open
 * is logged and the current screen stays.
 */
public class ConcreteRouteNavigator(
    private val context: Context,
    private val featureResolver: FeatureResolver,
    private val linkResolver: Factory<LinkResolver>,
    private val commandExecutor: Factory<CommandExecutor>,
    private val logger: Logger,
) : RouteNavigator {

    /** The root layout the activity shows, where navigations without an origin start. */
    private val root: Fragment?
        get() = RootViewLayoutState.layout.value

    /** The top layout of the root controller's stack, standing in for a missing origin. */
    private fun originOrTop(origin: Fragment?): Fragment? =
        origin ?: (root as? NavigationController<*>)?.parentManager?.fragments?.lastOrNull() ?: root

    override fun openUrl(url: String, origin: Fragment?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val activity = (origin ?: root)?.activity
        try {
            activity?.startActivity(intent)
                ?: context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            logger.warn("No app opens $url", throwable = e)
        }
    }

    override fun openFeature(origin: Fragment?, featureInfo: FeatureInfo) {
        navigate(Route.Push(featureInfo), origin)
    }

    override fun navigate(route: Route, origin: Fragment?) {
        resolve(route, origin)
    }

    override fun showAlert(
        title: String?,
        message: String,
        positiveLabel: String?,
        negativeLabel: String?,
        onPositive: (() -> Unit)?,
        onNegative: (() -> Unit)?,
        onCancel: (() -> Unit)?,
        cancelable: Boolean
    ) {
        val activity = root?.activity ?: return logger.warn("No activity shows the alert: $message")
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(positiveLabel ?: activity.getString(android.R.string.ok)) { _, _ -> onPositive?.invoke() }
            .apply { if (negativeLabel != null) setNegativeButton(negativeLabel) { _, _ -> onNegative?.invoke() } }
            .setOnCancelListener { onCancel?.invoke() }
            .show()
    }

    override fun resolveRouteLink(link: String, origin: Fragment?, params: Map<String, String>) = tryOpen(link) {
        navigate(linkResolver.resolve().resolveRoute(link, params), origin)
    }

    override fun resolve(route: Route, origin: Fragment?, newTask: Boolean, clearBackStack: Boolean) = tryOpen(route) {
        when (route) {
            is Route.Push -> push(route, origin, clearBackStack)
            is Route.Present -> present(featureResolver.resolve(route.feature), origin)
            is Route.External -> openUrl(route.url, origin)
            is Route.Execute -> commandExecutor.resolve().execute(
                route.command,
                originOrTop(origin) ?: return logger.warn("No layout runs ${route.command}")
            )
        }
    }

    /** Runs [open], logging what can't open; feature errors extend Throwable, not Exception. */
    private inline fun tryOpen(what: Any, open: () -> Unit) = try {
        open()
    } catch (t: Throwable) {
        logger.warn("Unable to open $what", throwable = t)
    }

    private fun push(route: Route.Push, origin: Fragment?, clearBackStack: Boolean) {
        val controller = findNavigator(origin) ?: root as? NavigationController<*>
            ?: return logger.warn("No navigation controller for $route")
        val fragment = featureResolver.resolve(route.feature)
        if (clearBackStack) {
            repeat(controller.parentManager.backStackEntryCount) { controller.parentManager.popBackStack() }
        }
        // A screen over another gets a back button; the bottom of a stack gets none.
        if (route.addToBackStack || (!clearBackStack && controller.parentManager.backStackEntryCount > 0)) fragment.addNavigationButtonFlags(0x01)
        if (route.addToBackStack) {
            controller.push(fragment)
        } else {
            // In the place of the top screen and of its back stack entry, so Back removes it; it
            // carries that screen's back or close button.
            val replaced = originOrTop(origin) ?: fragment
            fragment.addNavigationButtonFlags(replaced.getNavigationButtonFlags())
            controller.parentManager.replaceBackStackAware(controller.getLayoutId(), replaced, fragment)
        }
    }

    private fun present(fragment: Fragment, origin: Fragment?) {
        val from = originOrTop(origin) ?: return logger.warn("No layout presents $fragment")
        fragment.addNavigationButtonFlags(0x10)
        from.addLayoutFragment(fragment, Color.WHITE)
    }

    override fun launchFeature(origin: Fragment?, featureInfo: FeatureInfo) {
        present(featureResolver.resolve(featureInfo), origin)
    }

    override fun launchFeatureForResult(origin: Fragment?, featureInfo: FeatureInfo, requestCode: Int) {
        val fragment = featureResolver.resolve(featureInfo)
        fragment.arguments = (fragment.arguments ?: bundleOf()).apply { putInt("requestCode", requestCode) }
        present(fragment, origin)
    }
}
