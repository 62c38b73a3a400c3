/*
 * Names auction order statuses and sorts them into overlapping groups through three flags and one
 * check, so ORDER_IS_CANCELLED, for example, counts as cancelled, closed and orderWasCancelled.
 */
package ru.zenrenix.www.core.data.network.auction

enum class AuctionOrderStatus {
    UNKNOWN,
    DRIVER_ASSIGNED,
    ANOTHER_DRIVER_ASSIGNED,
    ANOTHER_ORDER_ASSIGNED,
    DRIVER_TIMEOUT_IS_OVER,
    DRIVER_REFUSE,
    DRIVER_IS_OFFLINE,
    CLIENT_TIMEOUT_IS_OVER,
    CLIENT_DECLINE_OFFER,
    ORDER_SUM_CHANGED,
    ORDER_IS_CANCELLED,
    NOT_RESPONDING;

    /**
     * True for eight statuses; UNKNOWN and the three assignment statuses give false.
     */
    val isCancelled: Boolean
        get() = when(this) {
            DRIVER_IS_OFFLINE -> true
            CLIENT_TIMEOUT_IS_OVER -> true
            DRIVER_TIMEOUT_IS_OVER -> true
            ORDER_SUM_CHANGED -> true
            CLIENT_DECLINE_OFFER -> true
            ORDER_IS_CANCELLED -> true
            DRIVER_REFUSE -> true
            NOT_RESPONDING -> true
            else -> false
        }

    val isAssignedOnOrder: Boolean
        get() = when(this) {
            DRIVER_ASSIGNED -> true
            else -> false
        }

    /**
     * Unlike isCancelled, both ANOTHER_ statuses count here, while timeouts and refusals do not.
     */
    val isClosed: Boolean
        get() = when(this) {
            ANOTHER_DRIVER_ASSIGNED -> true
            ANOTHER_ORDER_ASSIGNED -> true
            ORDER_IS_CANCELLED -> true
            else -> false
        }

    fun orderWasCancelled(): Boolean = when(this) {
        ORDER_IS_CANCELLED -> true
        else -> false
    }
}
