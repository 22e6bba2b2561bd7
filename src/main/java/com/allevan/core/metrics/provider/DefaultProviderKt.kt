/*
 * Shared default provider key, created once on first access.
 */
package com.allevan.core.metrics.provider

private val defaultProviderLazy = lazy { ProviderKey(name = "default") }
public val ProviderKey.Companion.defaultProvider: ProviderKey by defaultProviderLazy
