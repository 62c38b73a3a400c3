package ru.zenrenix.www.account.operations.domain

/**
 * What an operation did to the account: money in or out.
 */
enum class OperationType {
    REPLENISH,
    WITHDRAWAL
}
