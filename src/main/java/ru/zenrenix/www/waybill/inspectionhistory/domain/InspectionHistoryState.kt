/*
 * Holds the inspection history state for one waybill id and inspection type. The waybill and
 * driver info stay empty until set, and the status starts as Undefined.
 */
package ru.zenrenix.www.waybill.inspectionhistory.domain

import java.util.Optional
import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo
import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspectionType

data class InspectionHistoryState(
    val waybillId: Int,
    val waybillInspectionType: WaybillInspectionType,
    val waybill: Optional<Waybill> = Optional.empty(),
    val driverInfo: Optional<DriverInfo> = Optional.empty(),
    val inspectionHistoryStatus: InspectionHistoryStatus = InspectionHistoryStatus.Undefined
)
