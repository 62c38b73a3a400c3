/*
 * One news item's content, version, importance and read flags; its date may be null.
 */
package ru.zenrenix.www.news.newsdetail.domain

import java.time.LocalDateTime

data class NewsDetail(
    val id: Long,
    val title: String,
    val text: String,
    val date: LocalDateTime?,
    val version: Int,
    val isImportant: Boolean,
    val isRead: Boolean,
    val remoteId: Int,
)
