package ru.zenrenix.www.account.operations.domain

/**
 * The order of the history by time.
 */
enum class OperationSort {
    DESC_DATE,
    ASC_DATE
}
