/*
 * One chat message as a list row, with its text, time, read and direction flags, and the client
 * name.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.domain

import java.time.LocalDateTime

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class OrdersHistoryChatMessage(
    override val id: Long,
    override val typeId: Int,
    val text: String,
    val date: LocalDateTime,
    val isRead: Boolean,
    val isIncoming: Boolean,
    val clientName: String
) : BaseListItem
