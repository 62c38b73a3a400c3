/*
 * A list item of type 101 with a string card id, number, checked and Sbp flags and an Sbp account;
 * its id is 0 unless given.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class BankCardItem(
    override val id: Long = 0L,
    val cardId: String,
    val number: String,
    val isChecked: Boolean,
    val isSbp: Boolean,
    val sbpAccount: String
) : BaseListItem {
    override val typeId: Int = 101
}
