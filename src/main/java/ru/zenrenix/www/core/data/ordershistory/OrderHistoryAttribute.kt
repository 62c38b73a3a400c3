/*
 * Holds one attribute of a past order; every field except id defaults to null, and type defaults
 * to BOOLEAN.
 */
package ru.zenrenix.www.core.data.ordershistory

import ru.zenrenix.www.core.data.network.attribute.AttributeTypeResponse

data class OrderHistoryAttribute(
    val id: Int,
    val name: String? = null,
    val boolValue: Boolean? = null,
    val numValue: Double? = null,
    val strValue: String? = null,
    val shortName: String? = null,
    val shortNameColor: Int? = null,
    val type: AttributeTypeResponse = AttributeTypeResponse.BOOLEAN
)
