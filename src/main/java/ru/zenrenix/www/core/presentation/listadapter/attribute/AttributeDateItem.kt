package ru.zenrenix.www.core.presentation.listadapter.attribute

import java.time.LocalDateTime
import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * Item с данными для отображения списка атрибутов со значениями типа Date или DateTime
 */
@Deprecated("Use ru.zenrenix.www.core.presentation.attributes")
data class AttributeDateItem (
    val attributeId: Int,
    val name: String,
    val isDateTime : Boolean,
    val isShowSeconds: Boolean,
    val value: LocalDateTime,
    val itemTypeId: Int
) : BaseListItem {

    /**
     * Always 0, the same for all items.
     */
    override val id: Long
        get() = 0

    /**
     * This becomes the view type, so a creator with this typeId must be registered.
     */
    override val typeId: Int
        get() = itemTypeId
}
