package ru.zenrenix.www.cashbox.control

/**
 * What a cashbox screen's last operation was: none yet, cash put in, or cash taken out.
 */
enum class OperationType {
    NONE,
    REPLENISH,
    WITHDRAW
}
