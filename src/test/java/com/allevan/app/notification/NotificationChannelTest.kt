/*
 * Checks that the app's start, which Robolectric runs from the manifest because no @Config is
 * given, has already created the channel whose id is the string resource
 * default_notification_channel_id.
 */
package com.allevan.app.notification

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.allevan.longitude.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationChannelTest {
    @Test
    fun appStartCreatesTheDefaultChannelUnderTheConfiguredId() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val channel = context.getSystemService(NotificationManager::class.java)
            .getNotificationChannel(context.getString(R.string.default_notification_channel_id))
        // If no channel exists under that id, getNotificationChannel returns null and the test
        // fails on channel.name instead of on the assertion.
        assertEquals("Default" to NotificationManager.IMPORTANCE_DEFAULT, channel.name to channel.importance)
    }
}
