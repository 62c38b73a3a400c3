/*
 * Describes the stages of loading the waybill history list: not started, loading, loaded with its
 * waybills, or failed with the thrown error.
 */
package ru.zenrenix.www.waybill.waybillhistory.domain

import ru.zenrenix.www.core.domain.usecase.waybill.Waybill

sealed class WaybillHistoryStatus {

    object Undefined : WaybillHistoryStatus()
    object InProgress : WaybillHistoryStatus()

    data class Success(
        val history: List<Waybill>
    ) : WaybillHistoryStatus()

    data class Failure(
        val error: Throwable
    ) : WaybillHistoryStatus()
}
