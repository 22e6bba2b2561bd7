package com.allevan.core.notification.repository

import android.Manifest
import android.os.Build
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.networking.ApiSigner
import com.allevan.core.permissions.PermissionManager
import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.core.secrets.SecretStore
import com.allevan.core.secrets.getSecretKey
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.UrlRequest
import com.allevan.toolkit.versionprovider.VersionProvider
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

/**
 * Registers the push token with the push-registration API named by the core configuration, signed
 * for the current project. The last registration is stored, so the same token, project and API
 * are registered once.
 *
 * @param externalScope scope for work that outlives a caller (unused so far).
 * @param scope scope the registration requests run in.
 */
internal class NotificationRepositoryImpl(
    private val configurationHolder: CoreConfigurationHolder,
    private val httpClient: HttpClient,
    private val apiSigner: ApiSigner,
    private val secretStore: SecretStore,
    private val json: Json,
    private val tagProvider: CurrentProjectTagProvider,
    private val permissionManager: PermissionManager,
    private val cacheProvider: Factory<UrlParameterSubstitutor>,
    private val versionProvider: VersionProvider,
    @Suppress("unused") private val externalScope: CoroutineScope,
    private val scope: CoroutineScope,
) : NotificationRepository {

    private val registering = Mutex()

    private val storage get() = cacheProvider.resolve().cache.notificationRepository()

    override fun storeToken(token: String) {
        storage.currentPushToken.set(token)
    }

    /** Notifications can be shown: no runtime permission before API 33, else POST_NOTIFICATIONS. */
    override fun isEnabled(): Boolean =
        versionProvider.sdkVersion < Build.VERSION_CODES.TIRAMISU ||
            permissionManager.arePermissionsGranted(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Emits [Result.Idle] while there is no token, project or API to register with, else
     * [Result.Success] once registered (or already registered), or [Result.Failure].
     */
    override suspend fun register(token: String?): Flow<RegistrationResult> = flow {
        registering.withLock {
            val pushToken = token ?: storage.currentPushToken.get()
            val apiUrl = configurationHolder.state.value?.notification?.apiUrl
            val project = tagProvider.projectTag
            if (pushToken.isEmpty() || apiUrl == null || project == null) {
                emit(Result.Idle)
                return@withLock
            }
            val registration = Registration(apiUrl = apiUrl, project = project, pushToken = pushToken)
            if (storage.lastRegistration.get() != registration) {
                val body = RegistrationRequestData(
                    registrationToken = pushToken,
                    platform = "android",
                    locale = Locale.getDefault().toLanguageTag(),
                    isOptin = isEnabled(),
                )
                val request = UrlRequest.UrlRequestBuilder()
                    .parseUrl(cacheProvider.resolve().substitute(apiUrl))
                    .post(json.encodeToString(RegistrationRequestData.serializer(), body))
                    .addHeader("Authorization", apiSigner.sign(project, secretStore.getSecretKey()))
                    .addHeader("Content-Type", "application/json")
                    .build()
                httpClient.request(request)
                storage.lastRegistration.set(registration)
            }
            emit(Result.Success(registration))
        }
    }.catch { emit(Result.Failure(it)) }.flowOn(scope.coroutineContext.minusKey(Job))
}
