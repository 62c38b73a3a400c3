package ru.zenrenix.www.core.data.network.shift

/**
 * The states of a planned shift.
 */
object ShiftStates {
    const val PRE_PLAN = 0
    const val QUEUE = 1
    const val CONTROL = 2
}
