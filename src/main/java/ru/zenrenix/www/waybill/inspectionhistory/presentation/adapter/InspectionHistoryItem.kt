/*
 * Immutable row model for one inspection in the history list. It holds the inspection's number,
 * time, type, kind, result, driver and car details, and comment.
 */
package ru.zenrenix.www.waybill.inspectionhistory.presentation.adapter

import java.time.LocalDateTime
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionKind
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class InspectionHistoryItem(
    override val id: Long,
    val number: String,
    val date: LocalDateTime,
    val type: WaybillInspectionType,
    val kind: WaybillInspectionKind,
    val isSuccess: Boolean,
    val driverName: String,
    val carMark: String,
    val carModel: String,
    val carColorName: String,
    val carGosNumber: String,
    val comment: String,
) : BaseListItem {

    /**
     * Taken from the enum ordinal, so reordering InspectionHistoryItemType's constants changes
     * this number for every item.
     */
    override val typeId: Int = InspectionHistoryItemType.INSPECTION.ordinal
}
