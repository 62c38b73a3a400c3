/*
 * Defines the Room row for the OrderFilterDistr table, where one record shape holds several kinds
 * of entry, told apart by entityType. The two listed type converters store the enum columns. Since
 * every column has a default, a bare constructor call is valid.
 */
package ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import ru.zenrenix.www.core.data.database.converter.orderfilter.OrderFilterDistribEntityTypeConverter
import ru.zenrenix.www.core.data.database.converter.orderfilter.OrderFilterTypeConverter
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType

/**
 * The name column is the only var, so it can change in place, while every other column needs copy.
 */
@Entity(tableName = "OrderFilterDistr")
@TypeConverters(OrderFilterDistribEntityTypeConverter::class, OrderFilterTypeConverter::class)
data class OrderFilterDistrEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,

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
        /**
         * Built anew on each read. It differs from the all-defaults constructor only in filterType
         * NULL instead of DEFAULT, and remoteId 0 instead of null.
         */
        val empty: OrderFilterDistrEntity
            get() {
                return OrderFilterDistrEntity(
                    entityType = DBOrderFilterDistrType.NULL,
                    filterType = CollectionType.NULL,
                    remoteId = 0
                )
            }
    }

    /**
     * These checks exclude one another, and a row whose entityType is NULL, as in empty, answers
     * false to all three.
     */
    fun isFilter() = entityType == DBOrderFilterDistrType.FILTER
    fun isDistribution() = entityType == DBOrderFilterDistrType.DISTRIB
    fun isIndeterminate() = entityType == DBOrderFilterDistrType.DISTRIB_INDETERMINATE
}
