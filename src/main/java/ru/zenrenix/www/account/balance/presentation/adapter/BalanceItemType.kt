package ru.zenrenix.www.account.balance.presentation.adapter

/**
 * View types of the balance list; ACCOUNT keeps ordinal 0, the typeId of AccountItem.
 */
enum class BalanceItemType {
    ACCOUNT,
    MANAGEMENT_ACCOUNT_TITLE,
    MANAGEMENT_ACCOUNT
}
