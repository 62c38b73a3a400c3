/*
 * Describes one waybill row, with its time span, state, car details, and the state and comment of
 * each check.
 */
package ru.zenrenix.www.core.data.network.waybill

import java.time.LocalDateTime

/**
 * The medical and technical checks each get a state and comment pair, and no field has a default.
 */
data class WaybillListItemResponse(
    val id: Int,
    val number: String,
    val startTime: LocalDateTime,
    val finishTime: LocalDateTime,
    val state: WaybillStateResponse,
    val carId: Int,
    val carMark: String,
    val carModel: String,
    val carColorName: String,
    val carGosNumber: String,
    val medicalState: WaybillInspectionStateResponse,
    val medicalComment: String,
    val techState: WaybillInspectionStateResponse,
    val techComment: String
)
