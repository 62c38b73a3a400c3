/*
 * Holds the attribute list with its version; the defaults are zero and empty.
 */
package ru.zenrenix.www.core.data.network.attribute

data class AttributesResponse(
    val attributesVersion: Int = 0,
    val attributes: List<AttributeResponse> = emptyList()
)
