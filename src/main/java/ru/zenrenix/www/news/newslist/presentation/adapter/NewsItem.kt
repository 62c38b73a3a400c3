/*
 * Holds the data of one news row for the list adapter.
 */
package ru.zenrenix.www.news.newslist.presentation.adapter

import java.time.LocalDateTime

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class NewsItem(
    override val id: Long,
    val title: String,
    val text: String?,
    val date: LocalDateTime,
    val isImportant: Boolean,
    val isRead: Boolean
) : BaseListItem {
    /**
     * Derived from the enum position, so reordering NewsItemType constants changes this value.
     */
    override val typeId: Int = NewsItemType.NEWS.ordinal
}
