/*
 * Immutable state for one order's details: its ids, category and visible info types, loaded order
 * data, settings, the unread client message count and server time. Values not yet known are empty
 * Optionals rather than nulls, except the category, which is nullable.
 */
package ru.zenrenix.www.order.core.domain.orderinfo

import java.util.Optional
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.locale.ServerTimeSettings
import ru.zenrenix.www.core.domain.order.OrderSettings
import ru.zenrenix.www.core.domain.order.OrderStatus

/**
 * New states come from copy. confirmedOrderId is recomputed on every read, so it stays empty until
 * orderInfo is set and shows a status of at least ACCEPTED or a confirmation in my pre-orders.
 */
data class OrderInfoState(
    val orderId: Optional<Int> = Optional.empty(),
    val orderCategory: OrderInfoCategory? = null,
    val visibleInfoTypes: List<OrderInfoType> = listOf(),

    val combineOrderPartId: Optional<Int> = Optional.empty(),
    val orderInfo: Optional<OrderInfo> = Optional.empty(),
    val orderSettings: Optional<OrderSettings> = Optional.empty(),
    val orderPartSettings: Optional<OrderPartSettings> = Optional.empty(),
    val localeSettings: Optional<LocaleSettings> = Optional.empty(),
    val unreadClientMessagesCount: Long = 0L,

    val serverTimeSettings: ServerTimeSettings = ServerTimeSettings()
) {
    /** The order's id once the driver has confirmed it (accepted it, or confirmed it among his pre-orders). */
    val confirmedOrderId: Optional<Int>
        get() = orderInfo.filter { it.orderStatus >= OrderStatus.ACCEPTED || it.isConfirmedInMyPre }.map { it.orderId }
}
