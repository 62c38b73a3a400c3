/*
 * A list row for the management-account section title, with no data of its own. Its typeId is the
 * MANAGEMENT_ACCOUNT_TITLE ordinal.
 */
package ru.zenrenix.www.account.balance.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class BalanceManagementAccountTitleItem(
    override val id: Long = 0
) : BaseListItem {
    override val typeId: Int = BalanceItemType.MANAGEMENT_ACCOUNT_TITLE.ordinal
}
