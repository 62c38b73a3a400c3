package ru.zenrenix.www.account.operations.domain

/**
 * Which operations the history shows.
 */
enum class OperationTypeFilter {
    REPLENISH_AND_WITHDRAWAL,
    REPLENISH,
    WITHDRAWAL
}
