/*
 * When a system-message broadcast arrives, this receiver posts a notice with the system-message
 * sound. The notice points at MainActivity and carries a flag. Unlike the parcel-based receivers,
 * this one reads two plain string extras. The text is required, and the title has a fallback.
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
 * Announces a system message (its title and text in the broadcast); tapping the notice opens the
 * system messages.
 */
class SystemMessageNotificationReceiver @Inject constructor(
    private val activityContext: Context,
    private val notificationDelegate: NotificationDelegate,
    private val soundEventProvider: SoundEventProvider
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Without text there is nothing to announce, so no notice is posted.
        val text = intent.getStringExtra("BROADCAST_SYSTEM_MESSAGE_TEXT_ARGUMENT") ?: return
        // A missing title falls back to a string resource, read through the receiving context.
        val title = intent.getStringExtra("BROADCAST_SYSTEM_MESSAGE_TITLE_ARGUMENT")
            ?: context.getString(R.string.s_new_message)

        // The injected activity context owns the tap intent.
        val notificationIntent = Intent(activityContext, MainActivity::class.java).apply {
            // MainActivity can recognise the tap by this boolean extra.
            putExtra("BROADCAST_SYSTEM_MESSAGE_ARGUMENT", true)
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }

        notificationDelegate.showPushNotification(
            type = PushNotificationType.SYSTEM_MESSAGE,
            title = title,
            body = text,
            bigText = text,
            iconId = R.drawable.ic_important_news,
            soundUri = soundEventProvider.getSoundEventUri(SoundEvent.SYSTEM_MESSAGE),
            targetIntent = notificationIntent
        )
    }
}
