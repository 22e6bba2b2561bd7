/*
 * Holds the fan-scan screen's state and performs the check-in. cameraGranted sets SCANNING or
 * NO_CAMERA. checkIn sets CHECKING_IN and then one of CHECKED_IN, FAILED or DEFERRED. scanAgain
 * goes back to SCANNING. To defer a check-in, a FanscanCheckIn is serialised to JSON bytes and
 * handed over under the fan-scan deferred-command key.
 */
package com.allevan.thuzi.fanscan

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allevan.core.deferredcommand.DeferredCommandExecutor
import com.allevan.core.deferredcommand.DeferredCommandKey
import com.allevan.core.deferredcommand.DeferredCommandState
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.permissions.PermissionManager
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.route.RouteController
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.thuzi.registration.manager.RegistrationManager
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.HttpException
import java.net.HttpURLConnection
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Checks the registered attendee in at the module whose code was scanned. A check-in that can't
 * be sent now (offline, server error, token refused) is handed to [FanscanDeferredCommand] through
 * the deferred-command service; an unknown module (404) fails.
 */
public class FanScanViewModel(
    private val httpClient: HttpClient,
    private val permissionManager: PermissionManager,
    private val localizer: Localizer,
    private val registrationManager: RegistrationManager,
    private val localStorage: UrlParameterSubstitutor,
    private val linkResolver: LinkResolver,
    private val routeController: RouteController,
    private val deferredCommandExecutor: DeferredCommandExecutor,
) : ViewModel() {

    /** What the screen shows; [messageKey] is the translation key of its message. */
    public enum class State(public val messageKey: String) {
        /**
         * Declaration order matters. The fragment compares states with >=, so CHECKED_IN, DEFERRED
         * and FAILED, declared last, count as finished outcomes.
         */
        SCANNING("thuzi.fanscan.instructions"),
        NO_CAMERA("thuzi.fanscan.camera"),
        CHECKING_IN("thuzi.fanscan.instructions"),
        CHECKED_IN("thuzi.fanscan.success"),
        DEFERRED("thuzi.fanscan.deferred"),
        FAILED("thuzi.fanscan.failure"),
    }

    /**
     * Starts at SCANNING. Only this class writes it; the screen reads it through the read-only
     * state.
     */
    private val mutableState = MutableStateFlow(State.SCANNING)
    public val state: StateFlow<State> = mutableState

    public fun text(key: String): String = localizer.translateOrKey(key)

    /** Whether the camera may be used, asking the user when it is not yet granted. */
    public suspend fun cameraGranted(activity: FragmentActivity): Boolean {
        // Asks the user only when the permission is not already granted. first() takes the first
        // result the request emits, and a missing or false entry counts as denied.
        val granted = permissionManager.arePermissionsGranted(Manifest.permission.CAMERA) ||
            permissionManager.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA)).first()[Manifest.permission.CAMERA] == true
        mutableState.value = if (granted) State.SCANNING else State.NO_CAMERA
        return granted
    }

    /**
     * Runs in viewModelScope, so the job is cancelled when the view model is cleared.
     */
    public fun checkIn(checkinUrl: String, moduleId: String): Job = viewModelScope.launch {
        mutableState.value = State.CHECKING_IN
        val storage = BadgeLocalStorage.getThuziStorage(localStorage.projectStorage)
        // Built before the token check, so the same payload is deferred whatever the failure turns
        // out to be.
        val checkIn = FanscanCheckIn(checkinUrl, moduleId, localStorage.projectStorage.appId())
        val jwt = storage.jwtToken.get()
        // With no stored token, the check-in is deferred and no request is made.
        mutableState.value = if (jwt == null) defer(checkIn) else try {
            FanscanApiCaller(jwt, httpClient).checkIn(checkinUrl, moduleId, storage.qrCode.get() ?: "")
            State.CHECKED_IN
        } catch (e: HttpException.StatusCodeException) {
            // Only status-code errors reach this branch. For example, 404 gives FAILED and nothing
            // is deferred; 401 or 403 clear the registration and defer; any other status defers.
            when (e.statusCode) {
                HttpURLConnection.HTTP_NOT_FOUND -> State.FAILED
                HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN -> {
                    // The token is refused: the user registers again, then the check-in is sent.
                    registrationManager.clear()
                    defer(checkIn)
                }
                else -> defer(checkIn)
            }
        } catch (e: Exception) {
            // Any other failure, such as a network error, is deferred as well.
            defer(checkIn)
        }
    }

    private suspend fun defer(checkIn: FanscanCheckIn): State {
        // The payload is the JSON of the check-in, encoded as UTF-8 bytes.
        deferredCommandExecutor.defer(DeferredCommandState(DeferredCommandKey.fanscanKey, Json.encodeToString(checkIn).encodeToByteArray()))
        return State.DEFERRED
    }

    /**
     * The fragment restarts the camera preview when the state becomes SCANNING.
     */
    public fun scanAgain() {
        mutableState.value = State.SCANNING
    }

    public fun openSuccessPage(page: SuccessPage, origin: Fragment) {
        // Resolves the page's redirection URL to a route and navigates from the given fragment.
        routeController.navigate(linkResolver.resolveRoute(page.redirectionUrl), origin)
    }
}
