/*
 * File logger that keeps only entries whose tag contains tagFilter.
 */
package com.allevan.toolkit.logging.multilogging.configurations

import com.allevan.toolkit.logging.LogLevel

class FilteringLoggingConfiguration : FileLoggingConfiguration() {
    lateinit var tagFilter: String
    override fun log(
        priority: LogLevel,
        message: String,
        tag: String?,
        throwable: Throwable?,
        vararg args: Any?,
    ) {
        if (matchesTag(tag)) {
            super.log(priority, message, tag, throwable, *args)
        }
    }

    private fun matchesTag(tag: String?): Boolean {
        // Case-sensitive substring match on the raw tag, before caller info is added; null tags
        // never match, so filter "Net" passes "NetClient" but not "network".
        return tag != null && tag.contains(tagFilter, false)
    }
}
