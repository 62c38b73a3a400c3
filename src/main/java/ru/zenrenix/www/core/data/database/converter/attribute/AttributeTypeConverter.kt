/*
 * Room converter storing each DBAttributeType as a fixed code from 1 to 7 and reading it back;
 * both when blocks must stay mirror images, since stored rows keep these codes.
 */
package ru.zenrenix.www.core.data.database.converter.attribute

import androidx.room.TypeConverter

class AttributeTypeConverter {

    /**
     * Any code outside 1..7, e.g. 0 or 8, throws IllegalStateException via error(), so reading
     * that row fails.
     */
    @TypeConverter
    fun intToDBAttributeType(value: Int): DBAttributeType {
        return when (value) {
            1 -> DBAttributeType.BOOLEAN
            2 -> DBAttributeType.NUMBER
            3 -> DBAttributeType.NUMBER_LIST
            4 -> DBAttributeType.STRING
            5 -> DBAttributeType.ENUM
            6 -> DBAttributeType.DATE_TIME
            7 -> DBAttributeType.DATE
            else -> error("DB converter: unsupported attribute type: $value")
        }
    }

    @TypeConverter
    fun dbAttributeTypeToInt(dbAttributeType: DBAttributeType): Int {
        // The when is exhaustive, so a new DBAttributeType value fails compilation until it gets a
        // code here and in intToDBAttributeType.
        return when (dbAttributeType) {
            DBAttributeType.BOOLEAN -> 1
            DBAttributeType.NUMBER -> 2
            DBAttributeType.NUMBER_LIST -> 3
            DBAttributeType.STRING -> 4
            DBAttributeType.ENUM -> 5
            DBAttributeType.DATE_TIME -> 6
            DBAttributeType.DATE -> 7
        }
    }
}
