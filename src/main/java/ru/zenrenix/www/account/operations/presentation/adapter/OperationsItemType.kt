package ru.zenrenix.www.account.operations.presentation.adapter

/**
 * The rows of the operations list; the ordinal is the row's typeId.
 */
enum class OperationsItemType {
    OPERATION,
    DATE,
    DIVIDER,
    BOTTOM_BORDER
}
