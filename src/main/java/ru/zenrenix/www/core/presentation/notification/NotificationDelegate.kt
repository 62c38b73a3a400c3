package ru.zenrenix.www.core.presentation.notification

import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import io.reactivex.Observable

/**
 * Shows notifications: in-app ones (the main screen observes them) and system (push) ones.
 */
interface NotificationDelegate {

    fun showNotification(notification: Notification)

    fun observeNotification(): Observable<Notification>

    fun showPushNotification(
        type: PushNotificationType,
        title: String,
        body: String,
        bigText: String,
        @DrawableRes iconId: Int,
        soundUri: Uri?,
        targetIntent: Intent
    )
}
