package ru.zenrenix.www.account.paymentmethod.domain

/**
 * Where the money of the driver's orders goes: to the balance or to the virtual account.
 */
enum class PaymentMethod {
    BALANCE,
    ACCOUNT
}
