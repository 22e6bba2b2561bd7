/*
 * LogConfiguration that writes to Android logcat, but only while the resolved VersionProvider
 * reports isEnabled. ASSERT entries go through Log.wtf and all other levels through Log.println
 * with the mapped priority.
 */
package com.allevan.toolkit.logging.multilogging.configurations

import android.util.Log
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.LogLevel
import com.allevan.toolkit.versionprovider.VersionProvider

open class ConsoleLoggingConfiguration() : LogConfiguration() {

    /**
     * Resolution through AppHolder.app waits until the first log call and is then cached.
     */
    private val lazyVersionProvider: Lazy<VersionProvider> = lazy {
        Resolvers.unwrap(
            AppHolder.app.resolve(VersionProvider::class, Unit, Params())
        ) as VersionProvider
    }
    private val versionProvider: VersionProvider
        get() = lazyVersionProvider.value

    override fun writeLog(
        priority: LogLevel,
        message: String,
        tag: String?,
        throwable: Throwable?,
    ) {
        if (!versionProvider.isEnabled) return

        // Messages shorter than 4000 characters are sent whole; anything longer, including exactly
        // 4000, takes the chunked path.
        if (message.length < 4000) {
            when (priority) {
                LogLevel.ASSERT -> Log.wtf(
                    tag,
                    message
                )

                else -> Log.println(priority.androidPriority(), tag, message)
            }
            return
        }

        // Long messages are written in chunks of 4000 characters
        message.chunked(4000).forEach { subMessage ->
            when (priority) {
                // Example: a 9000-character message becomes pieces of 4000, 4000 and 1000
                // characters, each followed by a space and a newline.
                LogLevel.ASSERT -> Log.wtf(
                    tag,
                    "$subMessage \n"
                )

                else -> Log.println(priority.androidPriority(), tag, "$subMessage \n")
            }
        }
    }

    companion object {
    }
}
