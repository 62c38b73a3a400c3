/*
 * A list row for one balance-management action, holding its action type and load status. Its
 * typeId is the ordinal of BalanceItemType.MANAGEMENT_ACCOUNT.
 */
package ru.zenrenix.www.account.balance.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class BalanceManagementAccountItem(
    override val id: Long = 0L,
    val type: BalanceManagementAccountItemType,
    val status: BalanceManagementAccountItemStatus
) : BaseListItem {
    override val typeId: Int = BalanceItemType.MANAGEMENT_ACCOUNT.ordinal
}
