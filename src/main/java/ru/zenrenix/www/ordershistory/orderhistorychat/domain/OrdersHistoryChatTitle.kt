/*
 * A chat list heading row carrying a date and a client name.
 */
package ru.zenrenix.www.ordershistory.orderhistorychat.domain

import java.time.LocalDateTime

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class OrdersHistoryChatTitle(
    override val id: Long,
    override val typeId: Int,
    val date: LocalDateTime,
    val clientName: String
) : BaseListItem
