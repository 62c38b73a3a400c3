/*
 * Summarizes one waybill's status, its two inspection states and its QR code hash.
 */
package ru.zenrenix.www.core.data.network.waybill

/**
 * With no arguments, id and version are 0, status is CLOSED, both checks are NOT_PASSED and the
 * hash is empty.
 */
data class WaybillResponse(
    val id: Int = 0,
    val version: Int = 0,
    val status: WaybillStateResponse = WaybillStateResponse.CLOSED,
    val medicalState: WaybillInspectionStateResponse = WaybillInspectionStateResponse.NOT_PASSED,
    val techState: WaybillInspectionStateResponse = WaybillInspectionStateResponse.NOT_PASSED,
    val qrCodeHash: String = ""
)
