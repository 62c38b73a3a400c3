package ru.zenrenix.www.news.newslist.domain

import io.reactivex.Completable
import ru.zenrenix.www.core.domain.Interactor

interface NewsInteractor : Interactor<NewsState> {

    /** Keeps the state's list up to date with the stored news. */
    fun observeNews(): Completable
}
