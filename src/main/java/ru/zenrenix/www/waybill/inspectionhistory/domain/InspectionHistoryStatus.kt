/*
 * Load status of an inspection history: Undefined, in progress, succeeded with its inspections, or
 * failed with the thrown error.
 */
package ru.zenrenix.www.waybill.inspectionhistory.domain

import ru.zenrenix.www.core.domain.usecase.waybill.WaybillInspection

sealed class InspectionHistoryStatus {

    object Undefined : InspectionHistoryStatus()
    object InProgress : InspectionHistoryStatus()
    data class Success(val history: List<WaybillInspection>) : InspectionHistoryStatus()
    data class Failure(val error: Throwable) : InspectionHistoryStatus()
}
