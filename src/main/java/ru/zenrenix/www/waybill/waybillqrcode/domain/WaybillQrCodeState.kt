/*
 * State of the QR code screen; a fresh one reads as loading.
 */
package ru.zenrenix.www.waybill.waybillqrcode.domain

data class WaybillQrCodeState(
    val waybillLoadingStatus: WaybillLoadingStatus = WaybillLoadingStatus.InProgress
)
