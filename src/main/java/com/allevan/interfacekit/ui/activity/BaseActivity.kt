/*
 * Base activity that caches its AppCompat delegate and treats the toolbar's up action as a back
 * press.
 */
package com.allevan.interfacekit.ui.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

abstract class BaseActivity(
    contentLayoutId: Int = 0
) : AppCompatActivity(contentLayoutId) {
    /**
     * Lazy, so super.getDelegate runs on first access and getDelegate below returns that same
     * value afterwards.
     */
    val appCompatDelegate: AppCompatDelegate by lazy {
        super.getDelegate()
    }

    override fun getDelegate(): AppCompatDelegate = appCompatDelegate

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
