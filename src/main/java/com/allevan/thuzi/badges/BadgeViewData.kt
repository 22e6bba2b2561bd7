/*
 * Holds one badge's display fields, including its earned state and an optional drawable.
 */
package com.allevan.thuzi.badges

import android.graphics.drawable.Drawable

data class BadgeViewData(
    val id: String,
    val name: String,
    val description: String,
    val isEarned: Boolean,
    val image: Drawable?
)
