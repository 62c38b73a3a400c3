package ru.zenrenix.www.core.data.network.waybill

/**
 * A waybill inspection is either medical or technical.
 */
enum class WaybillInspectionTypeResponse {
    MEDICAL,
    TECH
}
