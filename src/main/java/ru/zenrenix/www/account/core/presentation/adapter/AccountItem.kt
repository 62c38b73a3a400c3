/*
 * Turns an Account into a list item carrying its id, name, sum, main flag and currency, with
 * fromAccount copying each field one to one.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import ru.zenrenix.www.core.domain.account.Account
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class AccountItem(
    override val id: Long,
    val name: String,
    val sum: Float,
    val isMain: Boolean,
    val currency: String
): BaseListItem {
    /**
     * Type id 0 keeps account rows apart from the card item types 101 to 103 used by the other
     * list items.
     */
    override val typeId: Int = 0

    companion object {
        fun fromAccount(account: Account): AccountItem {
            return AccountItem(
                id = account.id,
                name = account.name,
                sum = account.sum,
                isMain = account.isMain,
                currency = account.currency
            )
        }
    }
}
