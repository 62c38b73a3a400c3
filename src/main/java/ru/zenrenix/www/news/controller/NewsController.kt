package ru.zenrenix.www.news.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.news.NewsNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController
import ru.zenrenix.www.core.presentation.notification.news.NotificationNews

/**
 * Keeps the News table as the server lists it: each list of a version newer than the stored one is
 * synced in by [NewsSync], for the news list and the messages' categories. The items it adds or
 * changes that the server does not mark read are announced to the main screen (NewsNotificationReceiver).
 */
class NewsController @Inject constructor(
    @ApplicationContext private val context: Context,
    private val newsNetwork: NewsNetwork,
    private val newsSync: NewsSync
) : BaseSimpleController() {

    override fun onCreate() {
        disposeOnDestroy(
            newsNetwork.observeNews()
                .observeOn(Schedulers.io())
                .filter { newsSync.isNewVersion(it.newsVersion) }
                .subscribe({ list ->
                    newsSync.sync(list.newsVersion, list.news)
                    val unread = list.news.filterNot { it.isRead }.map { it.remoteId }
                    (newsSync.getInsertedItems() + newsSync.getUpdatedItems()).filter { it.remoteId in unread }
                        .map { NotificationNews(it.version, it.title, it.isImportant) }
                        .takeIf { it.isNotEmpty() }?.let { sendBroadcastShowNewsNotification(ArrayList(it)) }
                }, LogUtils::error)
        )
    }

    private fun sendBroadcastShowNewsNotification(news: ArrayList<NotificationNews>) {
        val argumentBroadcastBundle = Bundle().apply { putParcelableArrayList("BROADCAST_NEWS_ARGUMENT", news) }
        context.sendBroadcast(Intent("BROADCAST_NEWS_ACTION").apply {
            putExtra("BROADCAST_NEWS_ARGUMENTbundle", argumentBroadcastBundle)
            setPackage(context.packageName)
        })
    }
}
