package com.allevan.thuzi.badges.data

// Last path segment after "/", or the whole string when there is none.
fun String.fileName(): String = substringAfterLast("/")

/** The file a badge image named [name] (its URL) is kept in. */
object BadgeFileNames {
    fun fileNameFor(name: String): String = name.fileName()
}
