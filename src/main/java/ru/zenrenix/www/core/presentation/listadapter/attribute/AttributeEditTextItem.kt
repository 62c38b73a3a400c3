package ru.zenrenix.www.core.presentation.listadapter.attribute

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * A text or number attribute edited in a dialog; the float fields bound a number's steps.
 */
@Deprecated("Use ru.zenrenix.www.core.presentation.attributes")
data class AttributeEditTextItem(
        val attributeId: Int,
        val name: String,
        val attributeType: Int,
        val itemValue: String,
        val floatFracLen: Int,
        val floatIncrement: Float,
        val floatMinValue: Float,
        val floatMaxValue: Float,
        val strMaxLen: Int,
        val itemTypeId: Int
) : BaseListItem {

    override val id: Long
        get() = 0

    override val typeId: Int
        get() = itemTypeId
}
