package ru.zenrenix.www.core.domain.usecase.waybill

import android.net.Uri

/**
 * A waybill's document as downloaded: which waybill, its version, and where the file lies.
 */
data class WaybillDetail(
    val remoteId: Int,
    val version: Int,
    val uri: Uri
)
