package ru.zenrenix.www.core.presentation.bill

/**
 * Which bill timer ticked: the automatic close of the bill or the wait for fiscal data.
 */
enum class BillTimer {
    NONE,
    TIMER_AUTO_CLOSE_TICK,
    TIMER_FISCAL_INFO_TICK
}
