/*
 * Lists what the detail screen draws. Under AddToEndSingleStrategy each command replaces earlier
 * ones of the same method in the view state, so a reattached view gets the latest of each.
 */
package ru.zenrenix.www.news.newsdetail.presentation

import java.time.LocalDateTime
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zenrenix.www.core.presentation.BaseView
import ru.zenrenix.www.news.newsdetail.domain.NewsDetailState

@StateStrategyType(AddToEndSingleStrategy::class)
interface NewsDetailView : BaseView<NewsDetailState> {

    fun renderNewsTitle(title: String)

    fun renderNewsText(text: String)

    fun renderNewsDate(date: LocalDateTime?)

    fun renderProgressBarVisibility(isVisible: Boolean)
}
