/*
 * Description row whose typeId is the DESCRIPTION ordinal, so reordering SafeDealItemType changes
 * it.
 */
package ru.zenrenix.www.account.safedeal.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class SafeDealDescriptionItem(override val id: Long = 0L) : BaseListItem {

    override val typeId: Int = SafeDealItemType.DESCRIPTION.ordinal
}
