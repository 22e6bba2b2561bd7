package com.allevan.interfacekit

import com.allevan.interfacekit.color.ColorAssembly
import com.allevan.interfacekit.editorial.EditorialAssembly
import com.allevan.interfacekit.commands.CommandsAssembly
import com.allevan.interfacekit.filtering.FilteringModule
// import com.allevan.interfacekit.fullscreenmedia.FullscreenMediaAssembly
import com.allevan.interfacekit.imageservice.ImageServiceModule
// import com.allevan.interfacekit.inbox.InboxAssembly
import com.allevan.interfacekit.links.LinksAssembly
// import com.allevan.interfacekit.multiproject.MultiProjectAssembly
import com.allevan.interfacekit.navigation.NavigationAssembly
// import com.allevan.interfacekit.onboarding.OnboardingBindings
import com.allevan.interfacekit.permissions.PermissionsModule
import com.allevan.interfacekit.rootview.RootViewAssembly
import com.allevan.interfacekit.sample.SampleAssembly
// import com.allevan.interfacekit.search.SearchAssembly
import com.allevan.interfacekit.session.SessionAssembly
import com.allevan.interfacekit.tabBar.TabBarAssembly
import com.allevan.interfacekit.textstyle.subsystem.TextStyleAssembly
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.interfacekit.webview.WebViewAssembly
import com.allevan.interfacekit.widgets.WidgetCollectionModule
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime

/**
 * Gathers every interface-kit feature's bindings into one assembly. The installs commented out
 * are those of areas whose files do not compile yet; each comes back as its area joins.
 */
class InterfaceKitAssembly : Assembly {

    /**
     * Each install registers one feature's bindings on the same registrar.
     */
    override fun register(registrar: Binder) {
        // Onboarding
        // registrar.install(OnboardingBindings())
        // Rootview
        registrar.install(RootViewAssembly())
        // Tab bar
        registrar.install(TabBarAssembly())
        // Navigation
        registrar.install(NavigationAssembly())
        // Sample
        registrar.install(SampleAssembly())
        // WebView
        registrar.install(WebViewAssembly())
        // Colors
        registrar.install(ColorAssembly())
        // WidgetCollection
        registrar.install(WidgetCollectionModule())
        // Fullscreen media
        // registrar.install(FullscreenMediaAssembly())
        // Permissions
        @OptIn(ExperimentalStdlibApi::class)
        registrar.install(PermissionsModule())
        // Links
        registrar.install(LinksAssembly())
        // Multi project
        // registrar.install(MultiProjectAssembly())
        // Editorial component
        registrar.install(EditorialAssembly())
        // ViewModel factory
        registrar.bind(ViewModelFactory::class, Lifetime.PROVIDER, Unit) { params: Params -> ViewModelFactory(*params.values) }
        // Commands
        registrar.install(CommandsAssembly())
        // FilteringKit
        registrar.install(FilteringModule())
        // Image Service
        registrar.install(ImageServiceModule())
        // Search
        // registrar.install(SearchAssembly())
        // Inbox
        // registrar.install(InboxAssembly())
        // Session
        registrar.install(SessionAssembly())
        // TextStyle
        registrar.install(TextStyleAssembly())
    }

}
