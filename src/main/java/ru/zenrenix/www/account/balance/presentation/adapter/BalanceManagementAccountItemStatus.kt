/*
 * The three states a management row can be in: in progress, error or success.
 */
package ru.zenrenix.www.account.balance.presentation.adapter

enum class BalanceManagementAccountItemStatus {
    IN_PROGRESS,
    ERROR,
    SUCCESS
}
