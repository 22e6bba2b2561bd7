/*
 * Entry subclass with an empty key, null value, non-urgent flag and a mutable label.
 */
package com.allevan.core.remotestate

class RemoteStateLabel protected constructor() : RemoteStateEntry("", null, isUrgent = false) {
    var label: String? = null
}
