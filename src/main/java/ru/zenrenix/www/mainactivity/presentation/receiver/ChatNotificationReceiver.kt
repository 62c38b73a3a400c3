/*
 * When a chat broadcast arrives, this receiver unpacks the message from a nested bundle and builds
 * an intent for MainActivity that carries the message's writer. It then asks NotificationDelegate
 * to post a chat notice with the message sound. If the message cannot be read, no notice is
 * posted.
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
import ru.zenrenix.www.core.presentation.notification.chat.NotificationChatMessage
import ru.zenrenix.www.mainactivity.presentation.MainActivity

/**
 * Announces an incoming chat message; tapping the notice opens the chat with its writer.
 */
class ChatNotificationReceiver @Inject constructor(
    private val activityContext: Context,
    private val notificationDelegate: NotificationDelegate,
    private val soundEventProvider: SoundEventProvider
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any failure while unpacking is logged and treated as "no message", so a malformed
        // broadcast never crashes the receiver.
        val message = try {
            // The parcel sits inside a bundle stored under its own key, not directly among the
            // intent extras.
            intent.extras?.getBundle("BROADCAST_CHAT_ARGUMENTbundle")?.let {
                // Without this class loader, a custom Parcelable cannot be rebuilt from the
                // bundle, and getParcelable throws.
                it.classLoader = NotificationChatMessage::class.java.classLoader
                it.getParcelable<NotificationChatMessage>("BROADCAST_CHAT_ARGUMENT")
            }
        } catch (th: Throwable) {
            LogUtils.error(th)
            null
        } ?: return

        // The injected activity context builds the intent, not the context passed to onReceive.
        val notificationIntent = Intent(activityContext, MainActivity::class.java).apply {
            // The writer is converted to its parcelable form, because an intent extra has to be
            // Parcelable.
            putExtra("ARGUMENT_OPPONENT", message.opponent.toParcelableChatOpponent())
            // SINGLE_TOP delivers the intent to an already-running MainActivity at the top of the
            // stack instead of stacking a new copy.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }

        // The text is used both as the short body and as the expanded text.
        notificationDelegate.showPushNotification(
            type = PushNotificationType.CHAT,
            title = message.opponent.name,
            body = message.text,
            bigText = message.text,
            iconId = R.drawable.ic_panel_messages,
            soundUri = soundEventProvider.getSoundEventUri(SoundEvent.MESSAGE),
            targetIntent = notificationIntent
        )
    }
}
