/*
 * Handles a magic-link command. parseParams decodes the command's JSON into Data, and
 * executeWithParams stores the member id and token in the project's storage on the service scope.
 * Then, only if a link was given, it resolves the link to a route and navigates there from the
 * origin fragment. The credentials are written before any navigation starts.
 */
package com.allevan.ticketing.providers.showclix.login

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromJsonElement
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.commands.CommandInfo
import com.allevan.interfacekit.commands.ParameterizedCommand
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.ticketing.providers.showclix.showclixStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A Showclix magic link opened: keeps the login token and member it carries in the project's
 * Showclix storage, where the login page verifies them, then follows [Data.link] when given.
 */
internal class ShowclixLoginMagicLinkCommand(
    private val routeNavigator: RouteNavigator,
    private val linkResolver: LinkResolver,
    private val localStorage: UrlParameterSubstitutor,
    private val serviceScope: CoroutineScope,
) : ParameterizedCommand<ShowclixLoginMagicLinkCommand.Data>() {

    override fun parseParams(commandParameters: JsonElement): Data = KiboSerializable.decodeFromJsonElement(commandParameters)

    override fun executeWithParams(params: Data, origin: Fragment?) {
        serviceScope.launch {
            showclixStorage(localStorage.projectStorage).run {
                // The member id is written before the token; the login view model reacts to token
                // changes, and verification reads the member id.
                memberId.set(params.memberId)
                token.set(params.token)
            }
            // Navigation is switched to the main dispatcher; with no link the command only stores
            // the credentials.
            params.link?.let { withContext(Dispatchers.Main) { routeNavigator.navigate(linkResolver.resolveRoute(it), origin) } }
        }
    }

    /**
     * token and memberId have no defaults, so params missing either fail to decode; link defaults
     * to null, which skips navigation.
     */
    @Serializable
    data class Data(val token: String, val memberId: String, val link: String? = null) : KiboSerializable<Data> {
        override fun getSerializer(): KSerializer<Data> = serializer()
    }

    companion object {
        val key: CommandInfo.Key = CommandInfo.Key("Ticketing.Showclix.MagicLink", 1)
    }
}
