package ru.zenrenix.www.core.data.network.waybill

/**
 * A waybill is either open or closed.
 */
enum class WaybillStateResponse {
    OPEN,
    CLOSED
}
