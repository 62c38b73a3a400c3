/*
 * Starts the detail work when the first view attaches and maps state changes to the view's render
 * calls.
 */
package ru.zenrenix.www.news.newsdetail.presentation

import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import moxy.InjectViewState
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.core.presentation.BasePresenter
import ru.zenrenix.www.news.newsdetail.domain.NewsDetailInteractor
import ru.zenrenix.www.news.newsdetail.domain.NewsDetailState

@InjectViewState
class NewsDetailPresenter @Inject constructor(interactor: NewsDetailInteractor) :
    BasePresenter<NewsDetailState, NewsDetailView, NewsDetailInteractor>(interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Held until the presenter is destroyed; errors are only logged, and since state updates
        // come from this stream, the screen stops updating after one.
        disposeOnDestroy(interactor.observeNewsDetail().subscribeBy(onError = LogUtils::error))
        mapStateToRender(NewsDetailState::isInProgress, viewState::renderProgressBarVisibility)
        // Marking the item read changes no part of what is shown.
        mapStateToRender({ state -> state.newsDetail.map { Triple(it.title, it.text, it.date) }.orElse(null) }) { shown ->
            if (shown != null) {
                // An empty newsDetail maps to null, so nothing is rendered until an item is
                // loaded.
                viewState.renderNewsTitle(shown.first)
                viewState.renderNewsText(shown.second)
                viewState.renderNewsDate(shown.third)
            }
        }
    }
}
