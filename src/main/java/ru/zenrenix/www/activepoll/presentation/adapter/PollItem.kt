/*
 * Wraps one poll option as an adapter row. Every instance has id 0 and the POLLS view type, and
 * checked drives the option button's state.
 */
package ru.zenrenix.www.activepoll.presentation.adapter

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

data class PollItem(
    val code: Int = 0,
    val text: String = "",
    val comment: String = "",
    val checked: Boolean = false,
    val enableComment: Boolean = false
) : BaseListItem {

    override val id: Long = 0
    override val typeId: Int = PollItemType.POLLS.ordinal

}
