package com.allevan.turbopump

import com.allevan.maps.MapsModule
import android.content.Context
import com.allevan.core.CoreModule
import com.allevan.event.EventModule
import com.allevan.ids.ThuziAssembly
import com.allevan.interfacekit.InterfaceKitAssembly
import com.allevan.onetrust.OneTrustAssembly
import com.allevan.ticketing.TicketingAssembly
import com.allevan.toolkit.App
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.Json

/**
 * The app's build configuration: the root assemblies that [com.allevan.app.KibaApplication]
 * installs beside its own `AppModule`. An area's root assembly is listed here once it compiles.
 */
public object Turbopump {
    public fun modules(): List<Assembly> =
        listOf(CoreModule(), EventModule(), InterfaceKitAssembly(), ThuziAssembly(), TicketingAssembly(), OneTrustAssembly(), MapsModule())

    /**
     * The secret values by name (`apiKey` signs the API requests), from the settings file
     * `settings/secrets.json` shipped in the app's assets.
     */
    public fun secrets(): Map<String, String> =
        App.resolve<Context>().assets.open("settings/secrets.json").bufferedReader().use {
            Json.decodeFromString<Map<String, String>>(it.readText())
        }
}
