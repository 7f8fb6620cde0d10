/*
 * Posts one notification when the connection drops, but only while notificationStatus holds "1",
 * as NGParser.initConfig stores it. Its text is the stored disconnected description, and on
 * Android O and later the channel is created first because the builder posts to that channel.
 */
package com.dorralor

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

object NGNotes {
    /**
     * A fixed id, so each new disconnect replaces the previous notification instead of adding
     * another.
     */
    private const val DISCONNECTED_ID = 2
    private const val CHANNEL_ID = "RAY_NG_M_CH_DC"

    /** Tells the user the connection dropped, when the core shows notifications at all. */
    fun showDisconnected(context: Context) {
        // Any other value, including the empty default when nothing was stored, shows nothing.
        if (NGConfig.getPrefs(context, "notificationStatus", "") != "1") return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, NGConst.APP_NAME, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(NGConst.APP_ICON)
            .setContentTitle(NGConst.APP_NAME)
            .setContentText(NGParser.getDisconnectedDesc(context))
            .setAutoCancel(true)
            .build()
        manager.notify(DISCONNECTED_ID, notification)
    }
}
