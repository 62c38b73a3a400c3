package ru.zenrenix.www.core.data.network.news

import java.time.LocalDateTime

/**
 * isConfirmed is the operator's confirmation mark as the server sends it (0 = none).
 */
data class NewsDetailResponse(
    val newsId: Int = 0,
    val title: String = "",
    val message: String = "",
    val receiveDate: LocalDateTime = LocalDateTime.MIN,
    val isConfirmed: Int = 0,
    val mustConfirm: Boolean = false
)
