/*
 * Runs the detail screen's work as one Completable, merging the storing of the server's texts with
 * watching the item named by the state's newsId.
 */
package ru.zenrenix.www.news.newsdetail.domain

import io.reactivex.Completable
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.core.domain.BaseModel
import ru.zenrenix.www.core.domain.RxSchedulers
import ru.zenrenix.www.news.newsdetail.data.NewsDetailRepository

class NewsDetailModel @Inject constructor(
    state: NewsDetailState,
    schedulers: RxSchedulers,
    private val repository: NewsDetailRepository
) : BaseModel<NewsDetailState>(state, schedulers), NewsDetailInteractor {

    /**
     * Each emitted item goes into the state and ends the progress; only unread items go on to
     * setNewsIsRead. mergeArray subscribes to both sources, so an error in either ends the whole
     * Completable.
     */
    override fun observeNewsDetail(): Completable =
        Completable.mergeArray(
            repository.observeNetworkNewsDetail().subscribeOn(schedulers.io()),
            repository.observeNewsDetail(getState().newsId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .doOnNext { updateState(getState().copy(newsDetail = Optional.of(it), isInProgress = false)) }
                .filter { !it.isRead }
                .flatMapCompletable { repository.setNewsIsRead(it).subscribeOn(schedulers.io()) }
        )
}
