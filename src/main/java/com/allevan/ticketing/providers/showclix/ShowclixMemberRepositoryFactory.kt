/*
 * Builds the Showclix member repository from the API secret plus a resolved HTTP client, API
 * signer, LocalStorage and Json, failing before any of those are resolved if the secret is
 * missing.
 */
package com.allevan.ticketing.providers.showclix

import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.core.networking.ApiSigner
import com.allevan.core.secrets.SecretException
import com.allevan.core.secrets.SecretStore
import com.allevan.ticketing.providers.showclix.repository.ShowclixMemberRepository
import com.allevan.ticketing.providers.showclix.repository.ShowclixMemberRepositoryImpl
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.requireResolved
import com.allevan.toolkit.httpclient.HttpClient
import kotlinx.serialization.json.Json

internal fun ShowclixMemberRepositoryFactory(resolver: Resolver, parameters: Params): ShowclixMemberRepository {
    // The elvis throw on a null secret means the repository is never constructed without one, and
    // the secret store is the first dependency resolved.
    val apiSecret = requireResolved<SecretStore>(resolver.resolve(SecretStore::class, Unit, Params()))
        .getSecret("showclixApi")
        ?: throw SecretException("showclixApi secret missing")
    // The remaining dependencies are each resolved with key Unit and fresh empty Params, the same
    // way the other factories in this package resolve theirs.
    return ShowclixMemberRepositoryImpl(
        httpClient = requireResolved<HttpClient>(resolver.resolve(HttpClient::class, Unit, Params())),
        apiSigner = requireResolved<ApiSigner>(resolver.resolve(ApiSigner::class, Unit, Params())),
        apiSecret = apiSecret,
        localStorage = requireResolved<LocalStorage>(resolver.resolve(LocalStorage::class, Unit, Params())),
        json = requireResolved<Json>(resolver.resolve(Json::class, Unit, Params()))
    )
}
