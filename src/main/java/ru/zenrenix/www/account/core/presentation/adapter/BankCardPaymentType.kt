package ru.zenrenix.www.account.core.presentation.adapter

/**
 * What the listed cards are for: topping up or withdrawal.
 */
enum class BankCardPaymentType {
    REPLENISH,
    WITHDRAWAL
}
