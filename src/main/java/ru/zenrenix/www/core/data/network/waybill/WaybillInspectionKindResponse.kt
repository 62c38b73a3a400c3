package ru.zenrenix.www.core.data.network.waybill

/**
 * The three waybill inspections: before, between and after shifts.
 */
enum class WaybillInspectionKindResponse {
    PRE_SHIFT,
    INTER_SHIFT,
    POST_SHIFT
}
