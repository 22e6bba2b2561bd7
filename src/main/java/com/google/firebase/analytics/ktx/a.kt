/*
 * Exposes a single FirebaseAnalytics per process through Firebase.analytics, created on first use.
 */
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

@Volatile
private var a_5: FirebaseAnalytics? = null

private val b_4 = Any()

val Firebase.analytics: FirebaseAnalytics
    get() {
        // Double-checked locking: once the field is set, the volatile read skips the lock; the
        // second check inside the lock keeps a racing thread from calling getInstance again.
        return a_5 ?: synchronized(b_4) {
            a_5 ?: FirebaseAnalytics.getInstance(app.applicationContext).also {
                a_5 = it
            }
        }
    }
