package ru.zenrenix.www.core.presentation.listadapter.attribute

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * @param attributeId Идентификатор атрибута
 * @param name Имя атрибута
 * @param boolValue значение true или false
 * @param itemTypeId тип отображения
 */
@Deprecated("Use ru.zenrenix.www.core.presentation.attributes")
data class AttributeBoolItem(
        val attributeId: Int,
        val name: String,
        val boolValue: Boolean,
        val itemTypeId: Int
) : BaseListItem {

    /**
     * Every item reports id 0, so id cannot tell two items apart.
     */
    override val id: Long
        get() = 0

    /**
     * This becomes the view type and must equal the typeId of a registered creator.
     */
    override val typeId: Int
        get() = itemTypeId
}
