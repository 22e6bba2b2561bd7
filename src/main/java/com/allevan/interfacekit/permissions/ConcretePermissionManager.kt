/*
 * Answers permission checks from the context and runs permission requests as flows that emit once.
 * Both request paths end in ask, which runs the system request, adds the names to the store's
 * asked set, widens requestedPermissions and publishes the new granted set.
 * requestPermissionsWithPanels first picks a plain request, the rationale panel or the settings
 * panel from the grant state, the rationale flags and that asked set. The panel and the settings
 * round trip turn callbacks into suspensions that resume at most once.
 */
package com.allevan.interfacekit.permissions

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.permissions.PermissionManager
import com.allevan.core.permissions.RationalePanelConfig
import com.allevan.core.permissions.SettingsPanelConfig
import com.allevan.core.utils.ActivityUtils
import com.allevan.core.utils.hasPermission
import com.allevan.interfacekit.common.interfaceKit
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.permissions.ui.requestPermissions
import com.allevan.toolkit.di.resolver.Factory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * [PermissionManager] over the headless permissions fragment. Rationale and settings panels are
 * alerts shown through the [RouteNavigator]; the permissions asked once are kept in
 * [PermissionsStore], so a refusal the system no longer asks about leads to the settings panel.
 * Every answer refreshes [PermissionManager.permissions].
 */
@ExperimentalStdlibApi
public class ConcretePermissionManager(
    private val context: Context,
    private val routeNavigator: RouteNavigator,
    private val substitutor: Factory<UrlParameterSubstitutor>,
    private val scope: CoroutineScope,
) : PermissionManager {

    /** The manifest's permissions until the activity names them. */
    private var requestedPermissions: List<String> = ActivityUtils.getRequestedPermissions(context)

    /**
     * Resolved through the factory on every access, not held here, so each read and write goes
     * through what the factory gives at that moment.
     */
    private val store: PermissionsStore get() = substitutor.resolve().cache.interfaceKit().permissions

    /**
     * Replaces the list instead of adding to it, so the granted set published next only covers the
     * new names.
     */
    override fun updateRequestedPermissions(permissions: List<String>) {
        requestedPermissions = permissions
        setPermissions(getGrantedPermissions())
    }

    /**
     * Checks the given names even when they are not in requestedPermissions; with no names it is
     * true, as all on an empty array is.
     */
    override fun arePermissionsGranted(vararg permissions: String): Boolean =
        permissions.all { context.hasPermission(it) }

    /**
     * Only requested names count; e.g. requested [CAMERA, LOCATION] with only camera granted gives
     * {CAMERA}.
     */
    override fun getGrantedPermissions(): Set<String> =
        requestedPermissions.filter { context.hasPermission(it) }.toSet()

    /**
     * The flow is cold, so every collection starts a new system request and emits its
     * per-permission map once.
     */
    override suspend fun requestPermissions(
        activity: FragmentActivity,
        permissions: Array<String>,
    ): Flow<Map<String, Boolean>> = flow { emit(ask(activity, permissions.toList())) }

    override fun requestPermissionsWithPanels(
        activity: FragmentActivity,
        rationalePanelConfig: RationalePanelConfig?,
        settingsPanelConfig: SettingsPanelConfig?,
        vararg permissions: String
    ): Flow<Boolean> = flow {
        // Only these are asked or shown in panels; e.g. CAMERA granted and LOCATION not gives
        // [LOCATION].
        val missing = permissions.filterNot { context.hasPermission(it) }
        val rationale = missing.any { activity.shouldShowRequestPermissionRationale(it) }
        // Refused before and no rationale to show: the system would not ask again.
        val refused = !rationale && store.askedPermissions.get().containsAll(missing)
        // The order of the branches sets precedence. Nothing missing wins, then the rationale
        // panel, then the settings panel, then a plain request.
        emit(
            when {
                missing.isEmpty() -> true
                // With a rationale due but no rationale config, refused is false, so the plain
                // request in the last branch runs.
                rationale && rationalePanelConfig != null -> rationalePanelConfig.run {
                    // The && means that dismissing the panel emits false without asking the
                    // system.
                    confirm(title, message, positiveButtonString, null) && ask(activity, missing).values.all { it }
                }
                // Only when every missing name was asked before and none needs a rationale; with
                // no settings config this falls back to a plain request.
                refused && settingsPanelConfig != null -> settingsPanelConfig.run {
                    confirm(title, message, positiveButtonString, negativeButtonString) &&
                        openSettings(activity, this, missing)
                }
                else -> ask(activity, missing).values.all { it }
            }
        )
    }

    /**
     * The store write and the list update happen only after the system answers, so a cancelled
     * request records nothing.
     */
    private suspend fun ask(activity: FragmentActivity, permissions: List<String>): Map<String, Boolean> {
        val result = activity.requestPermissions(permissions.toTypedArray())
        // Written in the manager's scope, off the main thread, even if the caller stops waiting.
        scope.async { store.askedPermissions.run { set(get() + permissions) } }.await()
        // distinct keeps a name asked twice from appearing twice; the list only grows here.
        requestedPermissions = (requestedPermissions + permissions).distinct()
        setPermissions(getGrantedPermissions())
        return result
    }

    /** Shows a panel; true when its positive button is pressed. */
    private suspend fun confirm(title: String, message: String?, positive: String?, negative: String?): Boolean =
        suspendCancellableCoroutine { continuation ->
            val answer = { accepted: Boolean -> if (continuation.isActive) continuation.resume(accepted) }
            // Positive, negative and cancel each resume once; the isActive check makes a second
            // callback, or one after cancellation, do nothing.
            routeNavigator.showAlert(
                title = title,
                message = message.orEmpty(),
                positiveLabel = positive,
                negativeLabel = negative,
                onPositive = { answer(true) },
                onNegative = { answer(false) },
                onCancel = { answer(false) },
            )
        }

    /** Opens the settings screen; true when the permissions are granted on return. */
    private suspend fun openSettings(
        activity: FragmentActivity,
        config: SettingsPanelConfig,
        permissions: List<String>,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val contract = PermissionsRequestContract()
        // lateinit lets the result callback unregister the launcher it was registered with.
        lateinit var launcher: ActivityResultLauncher<PermissionsRequestContract.PermissionsContractData>
        // The callback unregisters first, then publishes the granted set, then resumes with
        // whether each returned name is now granted.
        launcher = activity.activityResultRegistry.register(SETTINGS_KEY, contract) { returned ->
            launcher.unregister()
            setPermissions(getGrantedPermissions())
            if (continuation.isActive) continuation.resume(arePermissionsGranted(*returned.toTypedArray()))
        }
        // A cancelled wait unregisters too, so the registry is not left holding this callback.
        continuation.invokeOnCancellation { launcher.unregister() }
        launcher.launch(PermissionsRequestContract.PermissionsContractData(config.intentToOpen, permissions.toSet()))
    }

    /**
     * One fixed registry key serves every settings round trip.
     */
    private companion object {
        const val SETTINGS_KEY = "interfaceKit.permissions.settings"
    }
}
