package ru.zenrenix.www.account.replenish.presentation.adapter

/**
 * The rows of the top-up screen; the ordinal is the row's typeId.
 */
enum class ReplenishItemType {
    DESCRIPTION
}
