package ru.zenrenix.www.account.safedeal.presentation.adapter

/**
 * The rows of the safe-deal screen; the ordinal is the row's typeId.
 */
enum class SafeDealItemType {
    DESCRIPTION
}
