/*
 * Outcome of accepting an order: success, or a failure holding its OrderAcceptException.
 */
package ru.zenrenix.www.core.data.network.order

sealed class OrderAcceptResult {
    object OrderAcceptSuccess : OrderAcceptResult()
    data class OrderAcceptFailure(val error: OrderAcceptException) : OrderAcceptResult()
}
