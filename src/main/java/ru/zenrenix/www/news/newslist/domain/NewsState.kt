/*
 * News list screen state, which by default is empty and marked in progress.
 */
package ru.zenrenix.www.news.newslist.domain

import ru.zenrenix.www.core.domain.news.News

data class NewsState(val news: List<News> = emptyList(), val isInProgress: Boolean = true)
