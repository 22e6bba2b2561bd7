package com.allevan.interfacekit.webview

import androidx.lifecycle.p0
import com.allevan.core.localization.service.LocalizationService
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.permissions.PermissionManager
import com.allevan.interfacekit.DelegatingProvider
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.interfacekit.webview.viewmodel.WebViewViewModel
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.versionprovider.BuildConfigProvider

/**
 * Dependency injection assembly for the WebView feature.
 * Registers the [WebViewFeature] and its [WebViewViewModel].
 */
internal class WebViewAssembly : Assembly {

    override fun register(registrar: Binder) {
        // Constructor references fix the argument order: local storage first, then localization
        // service.
        val featureConstructor = ::WebViewFeature
        // Dependencies are resolved inside the lambda, when the feature is built, not at
        // registration.
        registrar.registerFeature(WebViewFeature.FEATURE_KEY) {
            featureConstructor(
                unwrap(resolve(LocalStorage::class, Unit, Params())),
                unwrap(resolve(LocalizationService::class, Unit, Params())),
            )
        }

        val viewModelConstructor = ::WebViewViewModel
        // The view model is bound under the p0 key with Lifetime.PROVIDER. PermissionManager and
        // BuildConfigProvider are resolved only when the provider runs.
        registrar.bind(
            p0::class,
            Lifetime.PROVIDER,
            WebViewViewModel::class.java,
            DelegatingProvider {
                viewModelConstructor(
                    unwrap(resolve(PermissionManager::class, Unit, Params())),
                    unwrap(resolve(BuildConfigProvider::class, Unit, Params())),
                )
            }
        )
    }
}
