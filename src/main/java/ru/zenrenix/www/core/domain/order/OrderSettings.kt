package ru.zenrenix.www.core.domain.order

import ru.zenrenix.www.core.data.database.converter.order.DBOrderStatus
import ru.zenrenix.www.core.data.network.order.OrderStateResponse

/**
 * Checks if an order can be accessed based on order access type and status.
 *
 * @param orderAccessType The access type of the order.
 * @param orderAccessStatus The current access status of the order.
 * @return `true` if order access is granted, `false` otherwise.
 */
fun isOrderAccessGranted(
    orderAccessType: OrderAccessType,
    orderAccessStatus: OrderAccessStatus
): Boolean {
    // Enum >= compares declaration order, so each rule also grants access for every
    // OrderAccessStatus declared after its threshold; reordering that enum changes these results.
    return when (orderAccessType) {
        OrderAccessType.ALWAYS_ENABLED -> true
        OrderAccessType.ENABLED_FOR_HANGING_ORDERS -> orderAccessStatus >= OrderAccessStatus.HANGING_ORDER
        OrderAccessType.ENABLED_AFTER_AT_PLACE -> orderAccessStatus >= OrderAccessStatus.AFTER_AT_PLACE
        OrderAccessType.ENABLED_AFTER_CLIENT_IN_CAR -> orderAccessStatus >= OrderAccessStatus.AFTER_CLIENT_IN_CAR
        OrderAccessType.ENABLED_AFTER_CONFIRM -> orderAccessStatus >= OrderAccessStatus.AFTER_CONFIRM
        OrderAccessType.ENABLED_AFTER_CLIENT_NOT_OUT -> orderAccessStatus >= OrderAccessStatus.AFTER_CLINT_NOT_OUT
        // DISABLED denies access whatever the status.
        OrderAccessType.DISABLED -> false
    }
}

/**
 * Maps [DBOrderStatus] to [OrderAccessStatus].
 *
 * @return The corresponding [OrderAccessStatus] value.
 */
fun DBOrderStatus.toOrderAccessStatus(): OrderAccessStatus =
    when (this) {
        // ACCEPTED and MOVE_TO_ADDRESS share one level; unlisted statuses fall to OTHER.
        DBOrderStatus.ACCEPTED, DBOrderStatus.MOVE_TO_ADDRESS -> OrderAccessStatus.AFTER_CONFIRM
        DBOrderStatus.AT_PLACE -> OrderAccessStatus.AFTER_AT_PLACE
        DBOrderStatus.CLIENT_INSIDE -> OrderAccessStatus.AFTER_CLIENT_IN_CAR
        DBOrderStatus.CLIENT_NOT_OUT -> OrderAccessStatus.AFTER_CLINT_NOT_OUT
        else -> OrderAccessStatus.OTHER
    }

/**
 * Maps [OrderStateResponse] to [OrderAccessStatus].
 *
 * @return The corresponding [OrderAccessStatus] value.
 */
fun OrderStateResponse.toOrderAccessStatus() =
    when (this) {
        // Mirrors the DBOrderStatus mapping; keep both in step so either source yields the same
        // access level.
        OrderStateResponse.ACCEPTED, OrderStateResponse.MOVE_TO_ADDRESS -> OrderAccessStatus.AFTER_CONFIRM
        OrderStateResponse.AT_PLACE -> OrderAccessStatus.AFTER_AT_PLACE
        OrderStateResponse.CLIENT_INSIDE -> OrderAccessStatus.AFTER_CLIENT_IN_CAR
        OrderStateResponse.CLIENT_NOT_OUT -> OrderAccessStatus.AFTER_CLINT_NOT_OUT
        else -> OrderAccessStatus.OTHER
    }
