package ru.zenrenix.www.account.core.domain

/**
 * The payment system behind the pay gate; OTHER when the server names none.
 */
enum class PaymentSystem {
    PAYMASTER,
    BISYS,
    STRIPE,
    TINKOFF,
    SBERBANK,
    OTHER
}
