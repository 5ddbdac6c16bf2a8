package com.solsazo.aipospm.autofill

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.solsazo.aipospm.R

/** Shows a filled 2FA code in a notification on its own channel. */
object NotificationHelper {
    private const val CHANNEL_ID = "autofill_otp"
    /**
     * One fixed id, so each new code replaces the previous notification instead of stacking.
     */
    private const val NOTIFICATION_ID = 71001

    fun show(context: Context, message: String) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // Safe to repeat on every call: creating an existing channel keeps the user's settings for
        // it.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "2FA codes", NotificationManager.IMPORTANCE_DEFAULT)
        )
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_autofill_shield)
            .setContentTitle("2FA code")
            .setContentText(message)
            .setAutoCancel(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }
}
