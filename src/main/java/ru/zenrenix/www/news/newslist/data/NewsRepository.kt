package ru.zenrenix.www.news.newslist.data

import io.reactivex.Observable
import ru.zenrenix.www.core.domain.news.News

interface NewsRepository {

    /** The driver's news, oldest first, again on every change. */
    fun observeNews(): Observable<List<News>>
}
