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
import ru.zenrenix.www.core.presentation.notification.news.NotificationNews
import ru.zenrenix.www.mainactivity.presentation.MainActivity

class NewsNotificationReceiver @Inject constructor(
    private val activityContext: Context,
    private val notificationDelegate: NotificationDelegate,
    private val soundEventProvider: SoundEventProvider
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Stays null if the bundle is missing or cannot be read. In that case no notification is
        // posted.
        var news: ArrayList<NotificationNews>? = null
        try {
            news =
                intent.extras?.getBundle("BROADCAST_NEWS_ARGUMENTbundle")
                    ?.let {
                        // The bundle needs this class loader to rebuild NotificationNews items.
                        // Without it, reading the parcelables can fail with a class-not-found
                        // error.
                        it.classLoader = NotificationNews::class.java.classLoader
                        it.getParcelableArrayList<NotificationNews>("BROADCAST_NEWS_ARGUMENT")
                    }
        }catch (th: Throwable){
            // A failure while reading is logged and swallowed, so the receiver never throws from
            // here.
            LogUtils.error(th)
        }
        if (news != null) {
            // Counts and lists distinct titles, so repeated items with the same title count once.
            // An empty but non-null list still posts a notification with a count of 0.
            val newsTitles = news.map { it.title }.distinct()
            val importantNews = news.filter { it.isImportant }
            val importantNewsText = importantNews.map { it.title }.distinct()

            val notificationIntent = Intent(activityContext, MainActivity::class.java)
            with(notificationIntent) {
                putExtra("BROADCAST_NEWS_ARGUMENT", true)
                // With SINGLE_TOP, an existing MainActivity on top of the stack receives the
                // intent instead of a new copy being started.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            }

            // Important news take precedence. When any exist, only their titles are shown.
            // joinToString(limit = 4) lists the first four and then "...".
            if (importantNewsText.isNotEmpty()) {
                notificationDelegate.showPushNotification(
                    type = PushNotificationType.NEWS,
                    title = context.getString(
                        R.string.unread_important_news,
                        importantNewsText.size.toString()
                    ),
                    body = importantNewsText.joinToString(limit = 4),
                    bigText = importantNewsText.joinToString(separator = "\n", limit = 4),
                    iconId = R.drawable.ic_important_news,
                    soundUri = soundEventProvider.getSoundEventUri(SoundEvent.MESSAGE),
                    targetIntent = notificationIntent
                )
            } else {
                // Reached when no news item is marked important. The title count covers all
                // distinct titles.
                notificationDelegate.showPushNotification(
                    type = PushNotificationType.NEWS,
                    title = context.getString(
                        R.string.unread_news,
                        newsTitles.size.toString()
                    ),
                    body = newsTitles.joinToString(limit = 4),
                    bigText = importantNewsText.joinToString(separator = "\n", limit = 4),
                    iconId = R.drawable.ic_news,
                    soundUri = soundEventProvider.getSoundEventUri(SoundEvent.MESSAGE),
                    targetIntent = notificationIntent
                )
            }

        }
    }
}
