/*
 * In-app notifications pass through a PublishSubject: showNotification emits, and
 * observeNotification returns the stream. Only subscribers present at the moment of emission
 * receive a notification, and nothing is replayed. System notifications are built with
 * NotificationCompat and posted with the type's id.
 */
package ru.zenrenix.www.core.presentation.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import ru.zenrenix.www.core.domain.LogUtils

@Singleton
class NotificationDelegateImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : NotificationDelegate {

    private val notificationSubject = PublishSubject.create<Notification>()

    override fun showNotification(notification: Notification) {
        notificationSubject.onNext(notification)
    }

    /**
     * hide() stops subscribers from casting the stream back to the subject and emitting into it.
     */
    override fun observeNotification(): Observable<Notification> = notificationSubject.hide()

    /**
     * Posted on the app's notification channel; a tap opens targetIntent and clears the
     * notification. Without the notification permission nothing is shown.
     */
    override fun showPushNotification(
        type: PushNotificationType,
        title: String,
        body: String,
        bigText: String,
        iconId: Int,
        soundUri: Uri?,
        targetIntent: Intent
    ) {
        // type.id as request code gives each type its own PendingIntent; FLAG_UPDATE_CURRENT swaps
        // in the newest extras, so after two CHAT pushes a tap opens the second intent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            type.id,
            targetIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // On Android 8 and later, the notification appears only if a channel with this id has been
        // created.
        val notification = NotificationCompat.Builder(context, "tmdriver_notify_channel")
            .setSmallIcon(iconId)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(bigText))
            .setSound(soundUri)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // The exception is logged and not rethrown, so the caller never learns that the
        // notification was not shown.
        try {
            NotificationManagerCompat.from(context).notify(type.id, notification)
        } catch (e: SecurityException) {
            LogUtils.error(e)
        }
    }
}
