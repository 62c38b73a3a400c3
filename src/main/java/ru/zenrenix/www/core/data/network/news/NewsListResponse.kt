/*
 * News items with the list version; the defaults are zero and empty.
 */
package ru.zenrenix.www.core.data.network.news

data class NewsListResponse(
    val newsVersion: Int = 0,
    val news: List<NewsResponse> = emptyList()
)
