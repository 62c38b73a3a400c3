/*
 * Render calls the news presenter makes. With AddToEndSingleStrategy, Moxy keeps only the latest
 * call of each method and replays it when a view attaches again.
 */
package ru.zenrenix.www.news.newslist.presentation

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.news.newslist.domain.NewsState
import ru.zenrenix.www.news.newslist.presentation.adapter.NewsItem

@StateStrategyType(AddToEndSingleStrategy::class)
interface NewsView : BaseView<NewsState> {

    fun renderNews(items: List<NewsItem>)

    fun renderProgressBarVisibility(isVisible: Boolean)
}
