/*
 * Describes one waybill row for a shared list adapter: its id, number, period, state, car details,
 * and the medical and technical inspection states with comments. It is a data class, so rows with
 * equal fields compare equal.
 */
package ru.zenrenix.www.waybill.waybilllist.presentation.adapter

import java.time.LocalDateTime

import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionState
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillState
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class WaybillListItem(
    override val id: Long,
    val number: String,
    val startTime: LocalDateTime,
    val finishTime: LocalDateTime,
    val state: WaybillState,
    val carMark: String,
    val carModel: String,
    val carColorName: String,
    val carGosNumber: String,
    val medicalState: WaybillInspectionState,
    val medicalComment: String,
    val techState: WaybillInspectionState,
    val techComment: String
) : BaseListItem {

    /**
     * The view type is the ordinal of WAYBILL in WaybillListItemType, so reordering that enum
     * changes this number.
     */
    override val typeId: Int = WaybillListItemType.WAYBILL.ordinal
}
