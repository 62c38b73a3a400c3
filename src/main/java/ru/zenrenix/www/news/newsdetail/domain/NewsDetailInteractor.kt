package ru.zenrenix.www.news.newsdetail.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface NewsDetailInteractor : Interactor<NewsDetailState> {

    /** Loads the news item into the state and marks it read once shown. */
    fun observeNewsDetail(): Completable
}
