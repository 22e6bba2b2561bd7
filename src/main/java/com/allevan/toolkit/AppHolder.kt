package com.allevan.toolkit

import com.allevan.toolkit.appinstance.AppInstance

/**
 * Global reference to the [AppInstance].
 * It provides a global point of access to the [AppInstance] throughout the application.
 *
 * This is set by [AppBootstrap.initialize] before the container is assembled.
 */
public lateinit var App: AppInstance

/**
 * Accessors of the [AppInstance] set by [AppBootstrap.initialize], under each name the callers use.
 */
public object AppHolder {
    @get:JvmName("appProperty")
    public val app: AppInstance get() = App
    public val resolver: AppInstance get() = App
    public val instance: AppInstance get() = App
    public val di: AppInstance get() = App

    public fun app(): AppInstance = App
    public fun getApp(): AppInstance = App
    public fun resolver(): AppInstance = App
    public fun get(): AppInstance = App
    public fun appInstance(): AppInstance = App
    public fun container(): AppInstance = App
}

@get:JvmName("appAccessor")
public val app: AppInstance get() = App
public val resolver: AppInstance get() = App
public val appResolver: AppInstance get() = App
public val appHolder: AppInstance get() = App

public fun app(): AppInstance = App
public fun appResolver(): AppInstance = App
public fun appInstance(): AppInstance = App
public fun rootResolver(): AppInstance = App
public fun globalResolver(): AppInstance = App
public fun currentResolver(): AppInstance = App
public fun container(): AppInstance = App
public fun toolkit(): AppInstance = App
public fun dependencies(): AppInstance = App
