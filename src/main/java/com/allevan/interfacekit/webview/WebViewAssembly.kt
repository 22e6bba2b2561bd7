package com.allevan.interfacekit.webview

import androidx.lifecycle.ViewModel
import com.allevan.core.localization.service.LocalizationService
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.permissions.PermissionManager
import com.allevan.interfacekit.DelegatingProvider
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.interfacekit.webview.viewmodel.WebViewViewModel
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.versionprovider.BuildConfigProvider

/**
 * Dependency injection assembly for the WebView feature.
 * Registers the [WebViewFeature] and its [WebViewViewModel].
 */
internal class WebViewAssembly : Assembly {

    override fun register(registrar: Binder) {
        // Constructor references fix the argument order: URL parameter substitutor first, then localization
        // service.
        val featureConstructor = ::WebViewFeature
        // Dependencies are resolved inside the lambda, when the feature is built, not at
        // registration.
        registrar.registerFeature(WebViewFeature.FEATURE_KEY) {
            featureConstructor(
                resolve<UrlParameterSubstitutor>(),
                resolve<LocalizationService>(),
            )
        }

        val viewModelConstructor = ::WebViewViewModel
        // The view model is bound under the ViewModel key with Lifetime.PROVIDER. PermissionManager and
        // BuildConfigProvider are resolved only when the provider runs.
        registrar.bind(
            ViewModel::class,
            Lifetime.PROVIDER,
            WebViewViewModel::class.java,
            DelegatingProvider {
                viewModelConstructor(
                    resolve<PermissionManager>(),
                    resolve<BuildConfigProvider>(),
                )
            }
        )
    }
}
