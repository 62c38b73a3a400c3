package ru.zenrenix.www.news.newsdetail.data

import io.reactivex.Completable
import io.reactivex.Observable
import ru.zenrenix.www.news.newsdetail.domain.NewsDetail

interface NewsDetailRepository {

    /** The stored news item once its text is here; a missing text is asked of the server. */
    fun observeNewsDetail(newsId: Long): Observable<NewsDetail>

    /** Stores the texts the server sends for news items. */
    fun observeNetworkNewsDetail(): Completable

    /** Marks the item read here and on the server. */
    fun setNewsIsRead(newsDetail: NewsDetail): Completable
}
