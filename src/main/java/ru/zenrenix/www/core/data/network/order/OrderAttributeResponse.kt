/*
 * Value holder for an attribute id, an enabled flag, and boolean, string, float and double values.
 */
package ru.zenrenix.www.core.data.network.order

data class OrderAttributeResponse(
    val id: Int,
    val isEnabled: Boolean,
    val boolValue: Boolean,
    val stringValue: String,
    val floatValue: Float,
    val doubleValue: Double
)
