/*
 * Wraps a dated list of waybill rows.
 */
package ru.zenrenix.www.core.data.network.waybill

import java.time.LocalDateTime

/**
 * With no arguments, the date is LocalDateTime.MIN and the list is empty.
 */
data class WaybillListResponse(
    val waybillDate: LocalDateTime = LocalDateTime.MIN,
    val list: List<WaybillListItemResponse> = emptyList()
)
