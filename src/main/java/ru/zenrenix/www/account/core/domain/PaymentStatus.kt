package ru.zenrenix.www.account.core.domain

/**
 * The state of a payment at the pay gate: only SUCCESS is paid.
 */
enum class PaymentStatus {
    CREATED,
    PENDING,
    WAITING_CONFIRM,
    SUCCESS,
    FAILED,
    CANCELLED
}
