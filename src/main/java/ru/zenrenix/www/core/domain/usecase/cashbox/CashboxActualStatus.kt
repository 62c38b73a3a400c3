package ru.zenrenix.www.core.domain.usecase.cashbox

/**
 * The cashbox's state, by the number the server sends (its index here).
 */
enum class CashboxActualStatus {
    UNKNOWN,
    IS_OPENED,
    IS_CLOSED,
    IS_BLOCKED,
    IS_CHECKED,
    IS_ERROR
}
