package ru.zenrenix.www.mainactivity.domain

/**
 * When the waybill check that refused the shift start was made.
 */
enum class MainActivityStartShiftType {
    BEFORE_SHIFT,
    AFTER_SHIFT,
    BETWEEN_SHIFTS
}
