/*
 * When a broadcast about a combined order arrives, this receiver reads the order id, text and
 * title from plain extras. It posts a notice whose tap intent carries the id to MainActivity. No
 * extra is required: missing values are passed on as defaults, and a notice is always posted.
 */
package ru.zenrenix.www.mainactivity.presentation.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import ru.zenrenix.www.R
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEvent
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEventProvider
import ru.zenrenix.www.core.presentation.notification.NotificationDelegate
import ru.zenrenix.www.core.presentation.notification.PushNotificationType
import ru.zenrenix.www.mainactivity.presentation.MainActivity

/**
 * Announces a change of a combined order; tapping the notice opens that order.
 */
class UserNotificationReceiver @Inject constructor(
    private val activityContext: Context,
    private val notificationDelegate: NotificationDelegate,
    private val soundEventProvider: SoundEventProvider
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing id becomes -1, and that value is still forwarded in the tap intent.
        val orderId = intent.getIntExtra("BROADCAST_USER_ORDER_ID_ARGUMENT", -1)
        // orEmpty turns a missing text or title into an empty string, so the notice is posted in
        // any case.
        val text = intent.getStringExtra("BROADCAST_USER_TEXT_ARGUMENT").orEmpty()
        val title = intent.getStringExtra("BROADCAST_USER_TITLE_ARGUMENT").orEmpty()

        val notificationIntent = Intent(activityContext, MainActivity::class.java).apply {
            // The id moves from the broadcast's key to the key MainActivity reads.
            putExtra("BROADCAST_ORDER_ID_ARGUMENT", orderId)
            // With SINGLE_TOP, a MainActivity already on top receives the id instead of a new copy
            // being created.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }

        notificationDelegate.showPushNotification(
            type = PushNotificationType.USER,
            title = title,
            body = text,
            bigText = text,
            iconId = R.drawable.ic_combined,
            soundUri = soundEventProvider.getSoundEventUri(SoundEvent.MESSAGE),
            targetIntent = notificationIntent
        )
    }
}
