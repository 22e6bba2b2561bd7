/*
 * Runs a device-linking command that carries one URL. parseParams decodes the command's JSON
 * parameters into DeviceLinkingCommandData with a Json instance taken from the resolver, and
 * executeWithParams takes that decoded data. On the injected coroutine scope, it either hands the
 * URL to a RegistrationFragment that is already visible or presents the registration feature with
 * the URL. commandKey identifies the command.
 */
package com.allevan.thuzi.registration.commands

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.commands.ParameterizedCommand
import com.allevan.interfacekit.commands.CommandInfo
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.ui.fragment.findVisibleFragment
import com.allevan.thuzi.registration.initializer.RegistrationData
import com.allevan.thuzi.registration.initializer.RegistrationFeature
import com.allevan.thuzi.registration.ui.RegistrationFragment
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.logging.wtf
import com.allevan.toolkit.resolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * UI work is launched on scope, so it runs when that scope dispatches it rather than inside
 * executeWithParams.
 */
class DeviceLinkingCommand(
    private val routeController: RouteNavigator,
    private val scope: CoroutineScope
) : ParameterizedCommand<DeviceLinkingCommand.DeviceLinkingCommandData>() {

    @Serializable
    class DeviceLinkingCommandData(val url: String) : KiboSerializable<DeviceLinkingCommandData> {
        override fun getSerializer(): KSerializer<DeviceLinkingCommandData> = serializer()
    }

    override fun parseParams(commandParameters: JsonElement): DeviceLinkingCommandData {
        // The Json instance comes from the dependency resolver
        val json: Json = unwrap(resolver.resolve(Json::class, Unit, Params()))
        return try {
            json.decodeFromJsonElement<DeviceLinkingCommandData>(commandParameters)
        } catch (e: SerializationException) {
            // The exception is logged and rethrown, so the caller still sees the decoding failure.
            resolver.logger.wtf("JsonElement decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    override fun executeWithParams(params: DeviceLinkingCommandData, origin: Fragment?) {
        scope.launch {
            // Nothing happens when there is no origin fragment. Registration is
            // neither updated nor presented.
            origin?.findVisibleFragment()?.let { fragment ->
                (fragment as? RegistrationFragment)?.let {
                    // If the visible fragment is a RegistrationFragment, that screen receives the
                    // URL directly and no second registration screen is presented.
                    it.setUrl(params.url)
                } ?: routeController.navigate(
                    route = Route.Present(
                        feature = FeatureInfo(
                            RegistrationFeature.registrationFeatureKey,
                            RegistrationData(
                                onSuccessFeatureInfo = null,
                                registrationUrl = params.url
                            ).toJsonElement(),
                            null
                        )
                    ),
                    origin = fragment
                )
            }
        }
    }

    companion object {
        /**
         * The name and version together form the key for this command.
         */
        val commandKey = CommandInfo.Key(
            name = "Thuzi.DeviceLinking",
            version = 1
        )
    }
}
