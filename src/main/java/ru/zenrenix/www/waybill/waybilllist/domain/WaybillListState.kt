/*
 * Holds the waybill list and a loading flag, empty and idle by default.
 */
package ru.zenrenix.www.waybill.waybilllist.domain

import ru.zenrenix.www.core.domain.usecase.waybill.Waybill

data class WaybillListState(
    val waybillList: List<Waybill> = emptyList(),
    val isInProgress: Boolean = false
)
