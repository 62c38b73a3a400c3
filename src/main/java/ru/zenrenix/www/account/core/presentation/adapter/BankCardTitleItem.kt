/*
 * List item for a header row that holds only a payment type; id defaults to zero.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class BankCardTitleItem(
    override val id: Long = 0L,
    val paymentType: BankCardPaymentType
) : BaseListItem {
    override val typeId: Int = 100
}
