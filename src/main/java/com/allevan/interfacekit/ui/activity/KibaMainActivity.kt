/*
 * Hosts a root fragment supplied by the layout provider and shows a full-screen overlay until a
 * root is in place. Routes from notification extras, deeplinks or direct calls all go into the
 * view model's routes flow. setupRedirection pairs them with the current root fragment, starts the
 * session with each route, then marks it handled and empties the activity intent; routes are
 * consumed only while some coroutine runs it. Back presses go to the shared dispatcher first, then
 * to the deepest navigation controller with a back stack, then to the default handling.
 */
package com.allevan.interfacekit.ui.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.lifecycleScope
import com.allevan.core.metrics.service.MetricsLifecycleService
import com.allevan.core.notification.manager.NotificationManager2
import com.allevan.core.permissions.PermissionManager
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.core.utils.ActivityUtils
import com.allevan.interfacekit.databinding.ProgressOverlayBinding
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.navigation.NavigationFragment
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.getRoute
import com.allevan.interfacekit.rootview.LayoutProvider
import com.allevan.interfacekit.rootview.RootViewLayoutState
import com.allevan.interfacekit.session.Session
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Main activity of the application.
 *
 * This activity handles deeplinks, push notification redirections, session,
 * metrics and permissions.
 *
 * The back stack is handled by the different [NavigationController] that are currently opened.
 */
public abstract class KibaMainActivity : BaseActivity() {

    /**
     * Drawable shown in the overlay image view; when null the image view is hidden.
     */
    public var splashDrawable: Drawable? = null

    /**
     * Overlay added over the content in onPostCreate; hidden once a root fragment is committed or
     * a restored NavigationFragment attaches.
     */
    private val binding: ProgressOverlayBinding by lazy { ProgressOverlayBinding.inflate(layoutInflater) }

    // The app instance is captured at construction, the dependency is resolved on first use.
    private val sessionManager: Session by AppHolder.appInstance().let { resolver ->
        lazy { Resolvers.unwrap(resolver.get(Session::class, Unit, Params())) as Session }
    }
    private val rootViewManager: LayoutProvider by AppHolder.appInstance().let { resolver ->
        lazy { Resolvers.unwrap(resolver.get(LayoutProvider::class, Unit, Params())) as LayoutProvider }
    }
    /**
     * Shares the routes flow (accepts null) and the currentFragment value between the intent
     * handlers, the root layout subscription and setupRedirection.
     */
    private val mainViewModel by viewModels<ActivityViewModel>()

    /**
     * Unlike the delegates above, the app instance is read inside lazy, at first access.
     */
    private val remoteState: RemoteStateDispatcher by lazy {
        Resolvers.unwrap(AppHolder.appInstance().get(RemoteStateDispatcher::class, Unit, Params())) as RemoteStateDispatcher
    }
    private val permissionsManager: PermissionManager by lazy {
        Resolvers.unwrap(AppHolder.appInstance().get(PermissionManager::class, Unit, Params())) as PermissionManager
    }
    private val metricsService: MetricsLifecycleService by AppHolder.appInstance().let { resolver ->
        lazy { Resolvers.unwrap(resolver.get(MetricsLifecycleService::class, Unit, Params())) as MetricsLifecycleService }
    }
    private val linksResolver: LinkResolver by AppHolder.appInstance().let { resolver ->
        lazy { Resolvers.unwrap(resolver.get(LinkResolver::class, Unit, Params())) as LinkResolver }
    }

    /**
     * Resolved in [onCreate].
     */
    public lateinit var notificationManager: NotificationManager2

    /**
     * @return the id of the container that hosts the root fragment.
     */
    @IdRes
    public abstract fun getContainerId(): Int

    /**
     * The listener is declared as a nullable var first so the lambda can reference itself and
     * unregister. Only the first attached fragment is inspected, whatever its type.
     */
    private fun setupFragmentListener(restored: Boolean) {
        var onAttachListener: FragmentOnAttachListener? = null
        // The listener removes itself on the first attached fragment.
        onAttachListener = FragmentOnAttachListener { fragmentManager, fragment ->
            onAttachListener?.let { fragmentManager.removeFragmentOnAttachListener(it) }

            // Only on a restored instance is an attached NavigationFragment taken as the current
            // root, attached to the layout state and the overlay hidden.
            if (fragment is NavigationFragment && restored) {
                mainViewModel.currentFragment.value = fragment
                (Resolvers.unwrap(AppHolder.appInstance().get(RootViewLayoutState::class, Unit, Params())) as RootViewLayoutState)
                    .attachLayout(fragment)
                binding.root.isVisible = false
            }
        }
        supportFragmentManager.addFragmentOnAttachListener(onAttachListener)
    }

    public fun handleIntent(intent: Intent) {
        // The system sets this flag when the task is relaunched from recents, which redelivers the
        // original intent; returning avoids replaying its route or link.
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) {
            return
        }

        // A route stored under "onTap" wins; the intent data is then ignored.
        val route = intent.getExtras()?.getRoute("onTap")

        if (route != null) {
            navigateToRoute(route)
            return
        }

        val linkPayload = intent.data?.toString()

        if (linkPayload != null) {
            openDeeplink(linkPayload)
        }
    }

    public fun openDeeplink(link: String) {
        // A thrown exception and a null result are treated alike: nothing is emitted and the link
        // is logged.
        val route = runCatching { linksResolver.resolveRoute(link) }.getOrNull()
        if (route != null) {
            mainViewModel.routes.tryEmit(route)
        } else {
            AppHolder.appInstance().logger.log("Unable to redirect to deeplink $link")
        }
    }

    /**
     * Empties extras, action and data so reading this intent again yields neither a route nor a
     * link.
     */
    private fun clearIntent() {
        intent.replaceExtras(null as Bundle?)
        intent.action = ""
        intent.data = null
    }

    public fun navigateToRoute(route: Route) {
        this.mainViewModel.routes.tryEmit(route)
    }

    protected suspend fun setupRedirection() {
        // combine emits only after both flows have a value, then on every change of either using
        // the latest of the other. So a new root fragment re-delivers the last route, and
        // collectLatest cancels an unfinished start when a newer route arrives.
        mainViewModel.routes.combine(mainViewModel.currentFragment.filterNotNull()) { route, _ ->
            route
        }.filterNotNull().collectLatest {
            sessionManager.start(it)
            // Emitting null marks the route as handled, so a new root layout doesn't open it again;
            // filterNotNull drops the null itself.
            mainViewModel.routes.tryEmit(null)
            clearIntent()
        }
    }

    /**
     * Provided fragments are collected on Default, so this switches to Main, where fragment
     * transactions and view changes must happen.
     */
    private suspend fun setupRootLayoutIfNeeded(fragment: Fragment) =
        withContext(Dispatchers.Main) {
            binding.root.isVisible = false
            // Setting the fragment lets the redirection combine emit a waiting route.
            mainViewModel.currentFragment.value = fragment
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(getContainerId(), fragment)
            transaction.setPrimaryNavigationFragment(fragment)
            // Now, so the root is attached before a waiting route is pushed into it.
            transaction.commitNow()
        }

    /**
     * Places the fragments provided by the root view manager in the container and hides the overlay.
     */
    private fun subscribeToRootLayoutManager() {
        // Collection suspends while the activity is below STARTED.
        lifecycleScope.launchWhenStarted {
            withContext(Dispatchers.Default) {
                // hasCustomLayoutSelected is true when the manager already holds fragments, e.g.
                // after state restore.
                rootViewManager
                    .provideLayout(
                        fragmentManager = supportFragmentManager,
                        hasCustomLayoutSelected = supportFragmentManager.fragments.isNotEmpty()
                    )
                    .collectLatest { fragment ->
                        setupRootLayoutIfNeeded(fragment)
                    }
            }
        }
    }

    override fun onBackPressed() {
        val dispatcher = RootViewLayoutState.backPressedDispatcher
        if (dispatcher?.hasEnabledCallbacks() == true) {
            RootViewLayoutState.backPressedDispatcher?.onBackPressed()
            return
        }

        // The list is deepest first, so the innermost controller with entries pops. Example: outer
        // A has 2 entries and inner B has none, so B is skipped and A pops one.
        val controller = supportFragmentManager.collectNavigationControllers()
            .firstOrNull { it.parentManager.backStackEntryCount > 0 }
        if (controller != null) {
            controller.parentManager.popBackStack()
            return
        }
        super.onBackPressed()
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, which restores saved fragments; otherwise a restored
        // root would attach unobserved.
        setupFragmentListener(savedInstanceState != null)

        super.onCreate(savedInstanceState)
        subscribeToRootLayoutManager()
        // Both receive this activity's lifecycle events from here on.
        lifecycle.addObserver(remoteState)
        lifecycle.addObserver(permissionsManager)
        // Reading notificationManager before this assignment throws
        // UninitializedPropertyAccessException.
        notificationManager = Resolvers.unwrap(
            AppHolder.appInstance().get(NotificationManager2::class, Unit, Params())
        ) as NotificationManager2
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        (Resolvers.unwrap(AppHolder.appInstance().get(CoroutineScope::class, "singleThreadScope", Params())) as CoroutineScope)
            .launch { sessionManager.stop() }
    }

    @CallSuper
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // -1 is MATCH_PARENT for both sizes. Added after the content view, so it covers it.
        addContentView(binding.root, ViewGroup.LayoutParams(-1, -1))

        // splashDrawable must be set before this point to appear; toBitmap renders it at its
        // intrinsic size.
        if (splashDrawable != null) {
            binding.imageView.setImageBitmap(splashDrawable?.toBitmap())
        } else {
            binding.imageView.isVisible = false
        }
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        (Resolvers.unwrap(AppHolder.appInstance().get(CoroutineScope::class, "singleThreadScope", Params())) as CoroutineScope)
            .launch { sessionManager.reset() }
        // Recomputed on every resume from the permissions this activity declares.
        permissionsManager.updateRequestedPermissions(permissions = ActivityUtils.getRequestedPermissions(this))
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        // Started after super.onStart and stopped before super.onStop, so metrics bracket the
        // started state.
        metricsService.onActivityStarted(this)
    }

    @CallSuper
    override fun onStop() {
        metricsService.onActivityStopped(this)
        super.onStop()
    }

    /**
     * Collects the nested navigation controllers, the deepest one first.
     */
    private fun FragmentManager.collectNavigationControllers(): ArrayList<NavigationController<*>> {
        return try {
            // last throws NoSuchElementException when no controller exists. The catch ends the
            // recursion with an empty list, to which each outer level appends its own controller.
            val last = fragments.last { it is NavigationController<*> } as NavigationController<*>
            last.parentManager.collectNavigationControllers().also { it.add(last) }
        } catch (e: NoSuchElementException) {
            arrayListOf()
        }
    }

    public companion object
}
