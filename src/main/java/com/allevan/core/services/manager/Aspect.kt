package com.allevan.core.services.manager

/**
 * Names a service the [ServiceManager] manages; the names match the keys of
 * [ServicesConfiguration.enabledAndroidServices].
 */
public data class Aspect(public val name: String)
