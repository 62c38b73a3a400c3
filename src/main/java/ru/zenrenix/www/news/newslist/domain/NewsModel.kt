/*
 * Feeds the news list screen's state from the stored news.
 */
package ru.zenrenix.www.news.newslist.domain

import io.reactivex.Completable
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.news.newslist.data.NewsRepository

class NewsModel @Inject constructor(
    schedulers: RxSchedulers,
    private val repository: NewsRepository
) : BaseModel<NewsState>(NewsState(), schedulers), NewsInteractor {

    /**
     * Each list is read on the io scheduler and replaces the whole state on the main thread,
     * clearing progress. The Completable completes only if the repository's stream does.
     */
    override fun observeNews(): Completable =
        repository.observeNews()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.main())
            .doOnNext { updateState(NewsState(news = it, isInProgress = false)) }
            .ignoreElements()
}
