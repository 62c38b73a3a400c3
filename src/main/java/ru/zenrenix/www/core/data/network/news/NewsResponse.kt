package ru.zenrenix.www.core.data.network.news

/**
 * One news item of the list; newsFlag marks important ones.
 */
data class NewsResponse(
    val remoteId: Int,
    val message: String,
    val newsFlag: Int,
    val isRead: Boolean
)
