/*
 * Reads a Serializable from a Bundle, calling the typed getSerializable on API 33 and later and
 * the untyped deprecated one before that.
 */
package com.allevan.toolkit.extensions

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.get
import com.allevan.toolkit.versionprovider.VersionProvider
import java.io.Serializable

@SuppressLint("NewApi")
inline fun <reified T : Serializable> Bundle.getSerializableCompat(
    key: String,
    clazz: Class<T>
): T? {

    val sdkVersion = AppHolder
        .app
        .get<VersionProvider>()
        .sdkVersion

    return if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
        this.getSerializable(key, clazz)
    } else {
        // The typed overload exists only from TIRAMISU, so older versions use a cast that returns
        // null when the stored value isn't a T.
        @Suppress("DEPRECATION")
        this.getSerializable(key) as? T
    }
}
