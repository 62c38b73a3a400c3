package ru.zenrenix.www.news.controller

import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.core.data.network.news.NewsNetwork
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.controller.BaseSimpleController

/**
 * Keeps the News table as the server lists it: each list of a version newer than the stored one is
 * synced in by [NewsSync], for the news list and the messages' categories.
 */
class NewsController @Inject constructor(
    private val newsNetwork: NewsNetwork,
    private val newsSync: NewsSync
) : BaseSimpleController() {

    override fun onCreate() {
        disposeOnDestroy(
            newsNetwork.observeNews()
                .observeOn(Schedulers.io())
                .filter { newsSync.isNewVersion(it.newsVersion) }
                .subscribe({ newsSync.sync(it.newsVersion, it.news) }, LogUtils::error)
        )
    }
}
