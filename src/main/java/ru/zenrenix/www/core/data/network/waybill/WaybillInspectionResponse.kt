/*
 * Holds one inspection record: its number, time, type, kind, pass flag and comment.
 */
package ru.zenrenix.www.core.data.network.waybill

import java.time.LocalDateTime

/**
 * Unlike the other waybill replies here, no field has a default.
 */
data class WaybillInspectionResponse(
    val id: Int,
    val number: String,
    val date: LocalDateTime,
    val type: WaybillInspectionTypeResponse,
    val kind: WaybillInspectionKindResponse,
    val isSuccess: Boolean,
    val comment: String
)
