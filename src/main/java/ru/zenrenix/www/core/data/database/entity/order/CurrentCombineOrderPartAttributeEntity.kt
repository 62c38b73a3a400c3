package ru.zenrenix.www.core.data.database.entity.order

/**
 * Carries all three typed values at once, and every one must be supplied because none is nullable.
 */
data class CurrentCombineOrderPartAttributeEntity(
    val id: Long = 0,
    val remoteId: Int,
    val attributeId: Long,
    val orderPartId: Long,
    val booleanValue: Boolean,
    val stringValue: String,
    val doubleValue: Double
)
