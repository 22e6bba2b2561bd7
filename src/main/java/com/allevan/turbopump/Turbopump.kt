package com.allevan.turbopump

import com.allevan.event.EventModule
import com.allevan.interfacekit.InterfaceKitAssembly
import com.allevan.toolkit.di.assembly.Assembly

/**
 * The app's build configuration: the root assemblies that [com.allevan.app.KibaApplication]
 * installs beside its own `AppModule`. An area's root assembly is listed here once it compiles.
 */
public object Turbopump {
    public fun modules(): List<Assembly> = listOf(InterfaceKitAssembly(), EventModule())
}
