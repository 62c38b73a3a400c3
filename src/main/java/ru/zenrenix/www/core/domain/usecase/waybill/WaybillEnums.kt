package ru.zenrenix.www.core.domain.usecase.waybill

enum class WaybillState {
    OPEN,
    CLOSED
}

/** A waybill's check: medical (of the driver) or technical (of the car). */
enum class WaybillInspectionType {
    MEDICAL,
    TECH
}

enum class WaybillInspectionState {
    NOT_PASSED,
    SUCCESS,
    FAILURE
}

/** When in the shift the check is made. */
enum class WaybillInspectionKind {
    PRE_SHIFT,
    INTER_SHIFT,
    POST_SHIFT
}
