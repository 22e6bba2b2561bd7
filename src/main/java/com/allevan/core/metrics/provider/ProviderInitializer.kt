/*
 * Contract to set up and tear down a provider with an Android context.
 */
package com.allevan.core.metrics.provider

import android.content.Context

public interface ProviderInitializer {
    public fun initialize(context: Context)
    public fun shutdown(context: Context)
}
