package ru.zenrenix.www.waybill.waybillhistory.presentation

import ru.zenrenix.www.core.domain.usecase.waybill.Waybill
import ru.zenrenix.www.waybill.waybillhistory.domain.WaybillDownloadStatus
import ru.zenrenix.www.waybill.waybillhistory.presentation.adapter.WaybillHistoryItem

/**
 * uri is filled only for a Downloaded status and isInProgress is true only for InProgress; any
 * other status leaves uri null and isInProgress false.
 */
internal fun Waybill.toWaybillHistoryListItem(
    driverName: String,
    downloadStatus: WaybillDownloadStatus
): WaybillHistoryItem {
    return WaybillHistoryItem(
        id = id.toLong(),
        number = number,
        startTime = startTime,
        finishTime = finishTime,
        state = state,
        uri = (downloadStatus as? WaybillDownloadStatus.Downloaded)?.waybillDetail?.uri,
        isInProgress = downloadStatus is WaybillDownloadStatus.InProgress,
        driverName = driverName,
        carMark = carMark,
        carModel = carModel,
        carColorName = carColorName,
        carGosNumber = carGosNumber,
        medicalState = medicalState,
        medicalComment = medicalComment,
        techState = techState,
        techComment = techComment,
    )
}
