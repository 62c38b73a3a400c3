/*
 * List row for one inbox category, holding the category itself and an id for the adapter.
 */
package ru.zenrenix.www.categorymessage.list.categorymessages.presentation.adapter

import ru.zenrenix.www.categorymessage.list.categorymessages.domain.CategoryMessage
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/** Общие категории идут с отрицательными id, водители - со своими. */
data class CategoryMessageItem(val category: CategoryMessage) : BaseListItem {
    /**
     * For example, CategoryNews gets -3 and a CategoryDriver with driverId 42 gets 42.
     */
    override val id: Long = when (category) {
        is CategoryMessage.CategoryOperators -> -1
        is CategoryMessage.CategoryDrivers -> -2
        is CategoryMessage.CategoryNews -> -3
        is CategoryMessage.CategorySystem -> -4
        is CategoryMessage.CategoryDriver -> category.driverId
    }
    /**
     * typeId 0 matches CategoryMessageViewHolderCreator.
     */
    override val typeId: Int = 0
}
