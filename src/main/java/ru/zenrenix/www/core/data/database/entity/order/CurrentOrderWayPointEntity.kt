package ru.zenrenix.www.core.data.database.entity.order

/**
 * Unless given, a point gets index 0 and starts as not passed.
 */
data class CurrentOrderWayPointEntity(
    val id: Long = 0,
    val orderId: Int,
    val remoteId: Int,
    val type: String,
    val index: Int = 0,
    val passed: Boolean = false
)
