package ru.zenrenix.www.core.data.network.waybill

/**
 * An inspection that is not yet passed, passed or failed.
 */
enum class WaybillInspectionStateResponse {
    NOT_PASSED,
    SUCCESS,
    FAILURE
}
