/*
 * Holds the current root view configuration and broadcasts each assignment to collectors.
 */
package com.allevan.interfacekit.rootview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

public class RootViewConfigurationHolder {

	/**
	 * No replay, so late collectors must read configuration; the one-slot buffer lets tryEmit
	 * return without suspending.
	 */
	private val configurationEvents = MutableSharedFlow<RootViewConfiguration?>(extraBufferCapacity = 1)

	public val configurationFlow: Flow<RootViewConfiguration?>
		get() = configurationEvents

	public var configuration: RootViewConfiguration? = null
		set(value) {
			field = value
			configurationEvents.tryEmit(value)
		}

}
