/*
 * Settings panel text together with the Intent it opens; only the title and the intent are
 * required.
 */
package com.allevan.core.permissions

import android.content.Intent

data class SettingsPanelConfig(
    val title: String,
    val message: String?,
    val positiveButtonString: String?,
    val negativeButtonString: String?,
    val intentToOpen: Intent
)
