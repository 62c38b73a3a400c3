package ru.zenrenix.www.core.data.network.attribute

data class AttributeEnumResponse(
    val id: Int,
    val name: String
)
