/*
 * Models the three stages of fetching a waybill QR code; only the successful stage carries the
 * loaded waybill.
 */
package ru.zenrenix.www.waybill.waybillqrcode.domain

import ru.zenrenix.www.core.domain.usecase.waybill.Waybill

/**
 * Этапы загрузки QR-кода путевого листа.
 */
sealed class WaybillLoadingStatus {
    object InProgress : WaybillLoadingStatus()
    data class Successful(val waybill: Waybill) : WaybillLoadingStatus()
    object Failure : WaybillLoadingStatus()
}
