/*
 * Defines local badge storage that reads the saved list (which may be null), saves a list and
 * loads drawables.
 */
package com.allevan.thuzi.badges.data

import android.graphics.drawable.Drawable

interface BadgeStore {
    fun getBadges(): List<Badge>?
    fun saveBadges(badges: List<Badge>)

    fun loadDrawable(badge: Badge): Drawable?
}
