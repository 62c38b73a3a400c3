/*
 * Feeds the news screen. When the first view attaches, it starts the interactor's news stream and
 * maps two NewsState fields to view calls: the progress flag to the progress bar and the news list
 * to rows.
 */
package ru.zenrenix.www.news.newslist.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.news.newslist.domain.NewsInteractor
import ru.zenrenix.www.news.newslist.domain.NewsState
import ru.zenrenix.www.news.newslist.presentation.adapter.NewsItem

@InjectViewState
class NewsPresenter @Inject constructor(interactor: NewsInteractor) :
    BasePresenter<NewsState, NewsView, NewsInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The subscription is kept until the presenter is destroyed. A stream error is only
        // logged, and it ends that stream.
        disposeOnDestroy(interactor.observeNews().subscribeBy(onError = LogUtils::error))
        mapStateToRender(NewsState::isInProgress, viewState::renderProgressBarVisibility)
        // The newest news come first.
        mapStateToRender(NewsState::news) { news ->
            viewState.renderNews(news.reversed().map { NewsItem(it.id, it.title, it.text, it.date, it.isImportant, it.isRead) })
        }
    }
}
