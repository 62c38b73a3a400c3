/*
 * One news item with optional body text and importance and read flags.
 */
package ru.zenrenix.www.core.domain.news

import java.time.LocalDateTime

data class News(
    val id: Long,
    val title: String,
    val text: String?,
    val date: LocalDateTime,
    val isImportant: Boolean,
    val isRead: Boolean
)
