package ru.zenrenix.www.core.data.database.entity.order

/**
 * Same shape as the order-part attribute, but keyed by orderId instead of orderPartId.
 */
data class CurrentOrderAttributeEntity(
    val id: Long = 0,
    val remoteId: Int,
    val attributeId: Long,
    val orderId: Long,
    val booleanValue: Boolean,
    val stringValue: String,
    val doubleValue: Double
)
