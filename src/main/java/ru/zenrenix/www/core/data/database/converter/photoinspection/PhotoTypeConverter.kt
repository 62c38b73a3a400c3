/*
 * Stores the photo type in a Room integer column as 0, 1 or 2, and reads the same codes back.
 */
package ru.zenrenix.www.core.data.database.converter.photoinspection

import androidx.room.TypeConverter

internal class PhotoTypeConverter {

    @TypeConverter
    public fun photoInspectionTypeToInt(photoType: DBPhotoType): Int {
        return when (photoType) {
            DBPhotoType.PHOTO_INSPECTION -> 0
            DBPhotoType.DRIVER_PHOTO -> 1
            DBPhotoType.CAR_PHOTO -> 2
        }
    }

    @TypeConverter
    public fun intToPhotoInspectionType(value: Int): DBPhotoType {
        // Any other stored number, such as 3, throws IllegalArgumentException while the row is
        // read.
        return when (value) {
            0 -> DBPhotoType.PHOTO_INSPECTION
            1 -> DBPhotoType.DRIVER_PHOTO
            2 -> DBPhotoType.CAR_PHOTO
            else -> throw IllegalArgumentException()
        }
    }

}
