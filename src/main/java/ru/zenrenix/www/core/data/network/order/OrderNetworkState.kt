package ru.zenrenix.www.core.data.network.order

/**
 * What OrderNetworkImpl keeps between the order packets: which list the next order info
 * packets change, the lists being filled and the current order.
 */
internal data class OrderNetworkState(
    val orderChangeType: OrderChangeType = OrderChangeType.PARKING_ORDERS,
    val currentParkingId: Int = 0,
    val isUsedParkingOrderList: Boolean = false,
    val parkingOrderList: List<OrderResponse> = emptyList(),
    val subscribeOrderList: List<OrderResponse> = emptyList(),
    val currentOrder: OrderResponse = OrderResponse(),
    val getOrderById: Map<Int, Set<Int>> = emptyMap(),
    val freeOrdersInfo: List<FreeOrderInfoResponse> = emptyList(),
    val freePreOrdersInfo: List<FreeOrderInfoResponse> = emptyList(),
    val parkOrdersInfo: Map<Int, List<FreeOrderInfoResponse>> = emptyMap()
)
