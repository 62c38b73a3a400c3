package ru.zenrenix.www.core.presentation.listadapter.attribute

import ru.zenrenix.www.core.presentation.listadapter.BaseListItem

/**
 * An attribute chosen from a list: named values (Enum) or numbers (list of floats).
 */
@Deprecated("Use ru.zenrenix.www.core.presentation.attributes")
data class AttributeEnumItem(
        val attributeId: Int,
        val name: String,
        val attributeType: Int,
        val floatListValues: List<Float>,
        val enumValues: List<String>,
        val itemValue: String,
        val itemTypeId: Int
) : BaseListItem {

    override val id: Long
        get() = 0

    override val typeId: Int
        get() = itemTypeId
}
