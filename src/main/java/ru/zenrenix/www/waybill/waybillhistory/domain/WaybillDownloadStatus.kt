/*
 * Tracks the download state of one waybill. Every case carries the waybill id, and only Downloaded
 * holds the loaded detail.
 */
package ru.zenrenix.www.waybill.waybillhistory.domain

import ru.zenrenix.www.core.domain.usecase.waybill.WaybillDetail

sealed class WaybillDownloadStatus {

    /**
     * Declared on the base type so a status can be matched to its waybill without first checking
     * which case it is.
     */
    abstract val waybillId: Int

    data class InProgress(
        override val waybillId: Int
    ) : WaybillDownloadStatus()

    data class Downloaded(
        override val waybillId: Int,
        val waybillDetail: WaybillDetail
    ) : WaybillDownloadStatus()

    data class Undefined(
        override val waybillId: Int
    ) : WaybillDownloadStatus()
}
