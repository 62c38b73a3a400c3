/*
 * Stores the inspection type in Room as 0 for PLAN and 1 for EXPRESS, and reads the same codes
 * back.
 */
package ru.zenrenix.www.core.data.database.converter.photoinspection

import androidx.room.TypeConverter

internal class PhotoInspectionTypeConverter {

    @TypeConverter
    public fun photoInspectionTypeToInt(dbPhotoInspectionType: DBPhotoInspectionType): Int {
        return when (dbPhotoInspectionType) {
            DBPhotoInspectionType.PLAN -> 0
            DBPhotoInspectionType.EXPRESS -> 1
        }
    }

    @TypeConverter
    public fun intToPhotoInspectionType(value: Int): DBPhotoInspectionType {
        // Any other stored number, such as 2, throws IllegalArgumentException during reading.
        return when (value) {
            0 -> DBPhotoInspectionType.PLAN
            1 -> DBPhotoInspectionType.EXPRESS
            else -> throw IllegalArgumentException()
        }
    }

}
