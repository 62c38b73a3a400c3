package ru.zenrenix.www.order.core.domain.orderinfo

import java.time.LocalDateTime

/** The order to show is named: its id and category are set. */
internal fun OrderInfoState.isOrderInfoLoadingRequired(): Boolean = orderId.isPresent && orderCategory != null

internal fun OrderInfoState.hasCombineOrderPart(): Boolean = combineOrderPartId.isPresent

internal fun OrderInfoState.isUnreadClientMessagesStateReady(): Boolean = orderId.isPresent

/** The order has come, so its client's call button can be blocked. */
internal fun OrderInfoState.isOrderInfoLoadedForBlockCall(): Boolean = orderId.isPresent && orderInfo.isPresent

internal fun OrderInfoState.isOrderInfoStateForConnect(): Boolean = orderInfo.isPresent

/** When the driver last connected to the order's client. */
internal fun OrderInfoState.toConnectToClientDate(): LocalDateTime = orderInfo.get().connectToClientDate
