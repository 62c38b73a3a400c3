package ru.zenrenix.www.mainactivity.domain

/**
 * The waybill inspection that refused the shift start.
 */
enum class MainActivityStartShiftInspectionType {
    MEDICINE,
    TECH
}
