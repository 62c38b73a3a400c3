/*
 * A list row carrying the minimum sum, currency and comment; typeId matches it to the DESCRIPTION
 * view holder.
 */
package ru.zenrenix.www.account.replenish.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class ReplenishDescriptionItem(
    override val id: Long = 0,
    val minSum: Float,
    val currency: String,
    val comment: String
) : BaseListItem {
    override val typeId = ReplenishItemType.DESCRIPTION.ordinal
}
