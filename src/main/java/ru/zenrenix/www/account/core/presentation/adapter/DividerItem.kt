/*
 * Divider row item; data class instances with default id compare equal.
 */
package ru.zenrenix.www.account.core.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class DividerItem(override val id: Long = 0L) : BaseListItem {
    override val typeId: Int = 200
}
