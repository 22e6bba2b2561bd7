/*
 * Opens the account deletion screen for registered users. Params are decoded with the app's Json.
 * The API URL has its parameters substituted when the fragment is built. The redirection hash uses
 * the raw URL from the params.
 */
package com.allevan.thuzi.accountDeletion.initializer

import androidx.fragment.app.Fragment
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.thuzi.accountDeletion.ui.AccountDeletionFragment
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.thuzi.registration.initializer.RegistrationInitializer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * The account-deletion screen (`Thuzi.AccountDeletion` v1), opened once the user is registered;
 * its API URL has its parameters substituted from the project's storage.
 */
public class AccountDeletionInitializer(
    condition: ThuziRegisteredCondition,
    private val substitutor: UrlParameterSubstitutor,
) : RegistrationInitializer<AccountDeletionData>(App.resolve<FeatureResolver>(), condition) {

    public companion object {
        /**
         * The key is kept private and exposed through feature().
         */
        private val featureKey = FeatureKey("Thuzi.AccountDeletion", 1)

        public fun feature(): FeatureKey = featureKey
    }

    override val key: FeatureKey = featureKey

    /**
     * Decodes the params with the Json instance resolved from the app.
     */
    override fun parseParams(params: JsonElement): AccountDeletionData = App.resolve<Json>().decodeFromJsonElement(AccountDeletionData.serializer(), params)

    /**
     * Substitution happens on a copy of the params, at build time; toRedirectionHash still sees
     * the unsubstituted URL.
     */
    override fun buildFragment(params: AccountDeletionData): Fragment =
        AccountDeletionFragment(params.copy(apiUrl = substitutor.substitute(params.apiUrl)))

    /**
     * Only the key and the raw API URL make up the hash.
     */
    override fun toRedirectionHash(params: AccountDeletionData): RedirectionHash = RedirectionHash(key, params.apiUrl)
}
