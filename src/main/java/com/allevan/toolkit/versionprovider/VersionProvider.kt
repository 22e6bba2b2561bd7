/*
 * Describes the platform version and device identity, with BuildConfigProvider as an alias.
 */
package com.allevan.toolkit.versionprovider

interface VersionProvider {
    val isEnabled: Boolean
    val sdkVersion: Int
    val release: String
    val manufacturer: String
    val model: String
}

typealias BuildConfigProvider = VersionProvider
