/*
 * Action kinds a balance row can hold; a click reports one of them.
 */
package ru.zenrenix.www.account.balance.presentation.adapter

enum class BalanceManagementAccountItemType {
    OPERATIONS,
    WITHDRAWAL,
    REPLENISH,
    LIFE_PAY_REPLENISH,
    VIRTUAL_CARD,
    TERMINAL_ACCOUNTS,
    SAFE_DEAL
}
