/*
 * Stores the collection type as an integer column in Room, with a writer and a reader that must
 * agree on the codes 0 to 4.
 */
package ru.zenrenix.www.core.data.database.converter.orderfilter

import androidx.room.TypeConverter
import ru.zenrenix.www.core.data.orderfiltersdistrs.CollectionType

internal class OrderFilterTypeConverter {

    @TypeConverter
    fun fromIntToOrderFilterType(value: Int): CollectionType {
        // Unknown numbers read as DEFAULT, not NULL. So 4 gives NULL but 7 gives DEFAULT, while
        // every code the writer produces reads back as its own value.
        return when (value) {
            0 -> CollectionType.USER
            1 -> CollectionType.SYSTEM
            2 -> CollectionType.DISABLED
            3 -> CollectionType.DEFAULT
            4 -> CollectionType.NULL
            else -> CollectionType.DEFAULT
        }
    }

    @TypeConverter
    fun fromOrderFilterTypeToInt(value: CollectionType): Int {
        return when (value) {
            CollectionType.USER -> 0
            CollectionType.SYSTEM -> 1
            CollectionType.DISABLED -> 2
            CollectionType.DEFAULT -> 3
            CollectionType.NULL -> 4
        }
    }

}
