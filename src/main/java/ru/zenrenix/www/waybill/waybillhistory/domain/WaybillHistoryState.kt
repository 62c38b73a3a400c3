/*
 * Holds the whole waybill history state as one immutable value: the selected date, the history
 * load status, each waybill's download status and optional driver info.
 */
package ru.zenrenix.www.waybill.waybillhistory.domain

import java.time.LocalDate
import java.util.Optional

import ru.zenrenix.www.core.domain.usecase.driverinfo.DriverInfo

data class WaybillHistoryState(
    val date: LocalDate = LocalDate.now(),
    val waybillHistoryStatus: WaybillHistoryStatus = WaybillHistoryStatus.Undefined,
    val waybillDownloadStatuses: List<WaybillDownloadStatus> = emptyList(),
    val driverInfo: Optional<DriverInfo> = Optional.empty()
)
