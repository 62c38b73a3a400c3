package ru.zenrenix.www.core.presentation.account

/**
 * What a bank card is used for; value is the operation type the payment gate expects.
 */
enum class BankCardOperationType(val value: Int) {
    REPLENISH(0),
    WITHDRAWAL(1),
    DIRECT_PAYMENT(2)
}
