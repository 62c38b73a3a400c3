package ru.zenrenix.www.mainactivity.domain

/**
 * Cars the driver may take for a shift, and whether their list is to be shown.
 */
data class MainActivityAvailableCarsInfo(
    val carsFree: Int,
    val carsOnShift: Int,
    val isShowing: Boolean
)
