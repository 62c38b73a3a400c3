/*
 * One radio-button row of a refuse-reason list, keyed by id.
 */
package ru.zenrenix.www.order.refusereason.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class RefuseReasonItem(
    override val id: Long,
    val name: String,
    val isChecked: Boolean
) : BaseListItem {

    /**
     * Enum ordinal; reordering that enum shifts this value.
     */
    override val typeId: Int = RefuseReasonItemType.REFUSE_REASON.ordinal
}
