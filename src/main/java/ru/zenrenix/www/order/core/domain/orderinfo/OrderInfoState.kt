package ru.zenrenix.www.order.core.domain.orderinfo

import java.util.Optional
import ru.zenrenix.www.core.domain.locale.LocaleSettings
import ru.zenrenix.www.core.domain.locale.ServerTimeSettings
import ru.zenrenix.www.core.domain.order.OrderSettings

/**
 * Starts with every Optional empty, no category, no info types and zero unread messages. Server
 * time settings are non-null and fall back to a default instance.
 */
data class OrderInfoState(
    val orderId: Optional<Int> = Optional.empty(),
    val orderCategory: OrderInfoCategory? = null,
    val infoTypes: List<OrderInfoType> = listOf(),

    val combineOrderPartId: Optional<Int> = Optional.empty(),
    val orderInfo: Optional<OrderInfo> = Optional.empty(),
    val orderSettings: Optional<OrderSettings> = Optional.empty(),
    val orderPartSettings: Optional<OrderPartSettings> = Optional.empty(),
    val localeSettings: Optional<LocaleSettings> = Optional.empty(),
    val unreadClientMessagesCount: Long = 0L,

    val serverTimeSettings: ServerTimeSettings = ServerTimeSettings()
)
