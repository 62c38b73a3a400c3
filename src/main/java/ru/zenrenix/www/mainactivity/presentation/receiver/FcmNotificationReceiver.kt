/*
 * When a push broadcast arrives, this receiver reads a NotificationFcm from a nested bundle and
 * posts a notice with the system-message sound. The notice points at MainActivity. A broadcast
 * whose parcel is missing or unreadable is logged if the read failed, and otherwise ignored.
 */
package ru.zenrenix.www.mainactivity.presentation.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import ru.zenrenix.www.R
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEvent
import ru.zenrenix.www.core.presentation.media.soundeventprovider.SoundEventProvider
import ru.zenrenix.www.core.presentation.notification.NotificationDelegate
import ru.zenrenix.www.core.presentation.notification.PushNotificationType
import ru.zenrenix.www.core.presentation.notification.fcm.NotificationFcm
import ru.zenrenix.www.mainactivity.presentation.MainActivity

/**
 * Announces a push message while the main screen runs; tapping the notice opens the system
 * messages.
 */
class FcmNotificationReceiver @Inject constructor(
    private val activityContext: Context,
    private val notificationDelegate: NotificationDelegate,
    private val soundEventProvider: SoundEventProvider
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing bundle, a missing parcel and an exception all end up as null, and all of them
        // stop here.
        val message = try {
            intent.extras?.getBundle("BROADCAST_FCM_ARGUMENTbundle")?.let {
                // The bundle needs the parcel's own class loader before the NotificationFcm can be
                // rebuilt.
                it.classLoader = NotificationFcm::class.java.classLoader
                it.getParcelable<NotificationFcm>("BROADCAST_FCM_ARGUMENT")
            }
        } catch (th: Throwable) {
            LogUtils.error(th)
            null
        } ?: return

        // The intent is built from the injected activity context rather than from onReceive's
        // context.
        val notificationIntent = Intent(activityContext, MainActivity::class.java).apply {
            // The tap intent carries only a true flag under the broadcast's key, not the message
            // itself.
            putExtra("BROADCAST_FCM_ARGUMENT", true)
            // If MainActivity is already on top, the tap reaches that instance rather than
            // creating another one.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }

        notificationDelegate.showPushNotification(
            type = PushNotificationType.FCM,
            title = message.title,
            body = message.text,
            bigText = message.text,
            iconId = R.drawable.ic_important_news,
            soundUri = soundEventProvider.getSoundEventUri(SoundEvent.SYSTEM_MESSAGE),
            targetIntent = notificationIntent
        )
    }
}
