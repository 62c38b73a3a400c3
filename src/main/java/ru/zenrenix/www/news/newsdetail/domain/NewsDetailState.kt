/*
 * Detail screen state for one news id; it starts in progress with no item.
 */
package ru.zenrenix.www.news.newsdetail.domain

import java.util.Optional

data class NewsDetailState(
    val newsId: Long,
    val newsDetail: Optional<NewsDetail> = Optional.empty(),
    val isInProgress: Boolean = true
)
