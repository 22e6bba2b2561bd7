package com.allevan.ticketing.providers.showclix

import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.interfacekit.commands.CommandHandler
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.ticketing.providers.showclix.login.ShowclixLoginMagicLinkCommand
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.requireResolved
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Each call creates a fresh CoroutineScope on Dispatchers.IO. CoroutineScope adds its own Job, so
 * separate command instances never share or cancel each other's work.
 */
internal fun ShowclixLoginMagicLinkCommandFactory(resolver: Resolver, parameters: Params): CommandHandler =
    ShowclixLoginMagicLinkCommand(
        routeNavigator = requireResolved<RouteNavigator>(resolver.resolve(RouteNavigator::class, Unit, Params())),
        linkResolver = requireResolved<LinkResolver>(resolver.resolve(LinkResolver::class, Unit, Params())),
        localStorage = requireResolved<LocalStorage>(resolver.resolve(LocalStorage::class, Unit, Params())),
        serviceScope = CoroutineScope(Dispatchers.IO)
    )
