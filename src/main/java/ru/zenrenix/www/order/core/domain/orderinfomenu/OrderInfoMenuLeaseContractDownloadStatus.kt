/*
 * Download state as a closed set: two stateless phases, then Success carrying the resulting Uri or
 * Failure carrying the thrown cause.
 */
package ru.zenrenix.www.order.core.domain.orderinfomenu

import android.net.Uri

sealed class OrderInfoMenuLeaseContractDownloadStatus {
    object Undefined : OrderInfoMenuLeaseContractDownloadStatus()
    object InProgress : OrderInfoMenuLeaseContractDownloadStatus()
    data class Success(val uri: Uri) : OrderInfoMenuLeaseContractDownloadStatus()
    data class Failure(val t: Throwable) : OrderInfoMenuLeaseContractDownloadStatus()
}
