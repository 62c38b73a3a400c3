package ru.zenrenix.www.core.data.database.entity

/**
 * A car attribute's value as kept for one driver and car.
 */
data class CarAttributeEntity(
    val userId: Long,
    val carId: Int,
    val id: Int,
    val boolValue: Int,
    val floatValue: Float,
    val strValue: String
)
