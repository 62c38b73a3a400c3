/*
 * The kinds of start-shift result: a refusal, invalid data, a missing shift list, several waybill
 * and shift-system cases, lack of cash, and no connection.
 */
package ru.zenrenix.www.core.data.network.shift

enum class StartShiftResultEnum {
    FORBIDDEN,
    INVALID_DATA,
    WITHOUT_SHIFT_LIST,
    SEVERAL_SHIFTS_WAY_BILL,
    FROM_INITIAL_WAY_BILL_SHIFT,
    FROM_INITIAL_NO_WAY_BILL_SHIFT,
    FROM_SHIFT_SYSTEM,
    LACK_OF_CASH,
    WITHOUT_CONNECTION
}
