/*
 * Implements BadgeStore by passing badge list reads and writes to BadgeLocalStorage, built from
 * the project storage of the given substitutor. Badge images are decoded from files in the images
 * directory.
 */
package com.allevan.thuzi.badges.data

import android.graphics.drawable.Drawable
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.thuzi.localstorage.BadgeLocalStorage

/**
 * Keeps badges in local storage and loads their images from a directory on disk.
 */
class LocalBadgeStore(val localStorage: UrlParameterSubstitutor,
                      val badgesImagesDirectory: String) : BadgeStore {

    override fun loadDrawable(badge: Badge): Drawable? {
        // Any throwable, including from the file-name mapping, yields null, so a missing or
        // unreadable image never propagates an error.
        try {
            val imageFileName = BadgeFileNames.fileNameFor(badge.imageName)
            return Drawable.createFromPath("$badgesImagesDirectory/$imageFileName")
        } catch (ex: Throwable) {
            return null
        }
    }

    override fun getBadges(): List<Badge> {
        return BadgeLocalStorage.from(localStorage.projectStorage).store.getBadges()
    }

    override fun saveBadges(badges: List<Badge>) {
        BadgeLocalStorage.from(localStorage.projectStorage).store.saveBadges(badges)
    }
}
