/*
 * Shared Firebase provider key, created once on first access.
 */
package com.allevan.core.metrics.provider

private val firebaseLazy = lazy { ProviderKey(name = "firebase") }
public val ProviderKey.Companion.firebase: ProviderKey by firebaseLazy
