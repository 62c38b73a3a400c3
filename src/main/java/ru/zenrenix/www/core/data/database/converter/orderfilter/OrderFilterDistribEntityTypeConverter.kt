/*
 * Converts the filter/distribution type to and from the integer Room keeps in its column. One
 * method is called when a row is written and the other when it is read, so the codes must stay the
 * same on both sides.
 */
package ru.zenrenix.www.core.data.database.converter.orderfilter

import androidx.room.TypeConverter
import ru.zenrenix.www.core.data.database.entity.orderfiltersdistrs.DBOrderFilterDistrType

internal class OrderFilterDistribEntityTypeConverter {

    @TypeConverter
    fun fromIntToOrderFilterDistribEntityType(value: Int): DBOrderFilterDistrType {
        // Codes 0 to 2 map directly. The writer stores NULL as 3, and 3 or any other unexpected
        // number, such as 9, falls into the else branch and reads back as NULL.
        return when (value) {
            0 -> DBOrderFilterDistrType.FILTER
            1 -> DBOrderFilterDistrType.DISTRIB
            2 -> DBOrderFilterDistrType.DISTRIB_INDETERMINATE
            else -> DBOrderFilterDistrType.NULL
        }
    }

    @TypeConverter
    fun fromOrderFilterDistribEntityTypeToInt(value: DBOrderFilterDistrType): Int {
        return when (value) {
            DBOrderFilterDistrType.FILTER -> 0
            DBOrderFilterDistrType.DISTRIB -> 1
            DBOrderFilterDistrType.DISTRIB_INDETERMINATE -> 2
            DBOrderFilterDistrType.NULL -> 3
        }
    }

}
