package ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs

import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType

data class OrderFilterDistrEntity(
    val id: Long = 0,

    val entityType: DBOrderFilterDistrType = DBOrderFilterDistrType.NULL,

    var name: String = "",

    val enabled: Boolean = false,

    val filterType: CollectionType = CollectionType.DEFAULT,

    val selected: String = "",

    val userId: Int? = null,

    val version: Int = 0,

    val invalid: Int = 0,

    val remoteId: Int? = null,

    val isAddedToMenu: Boolean = true
) {
    companion object {
        val empty: OrderFilterDistrEntity
            get() {
                // Unlike a default-constructed entity, filterType is NULL and remoteId is 0, so
                // the two never compare equal.
                return OrderFilterDistrEntity(
                    entityType = DBOrderFilterDistrType.NULL,
                    filterType = CollectionType.NULL,
                    remoteId = 0
                )
            }
    }

    /**
     * At most one of these checks holds; an entity of type NULL fails all three.
     */
    fun isFilter() = entityType == DBOrderFilterDistrType.FILTER
    fun isDistribution() = entityType == DBOrderFilterDistrType.DISTRIB
    fun isIndeterminate() = entityType == DBOrderFilterDistrType.DISTRIB_INDETERMINATE
}
