/*
 * Stores the profile photo type in Room as 1 for DRIVER and 2 for CAR; the codes start at 1 rather
 * than 0.
 */
package ru.zenrenix.www.core.data.database.converter.profilephoto

import androidx.room.TypeConverter

internal class ProfilePhotoTypeConverter {

    @TypeConverter
    public fun profilePhotoTypeToInt(profilePhotoType: DBProfilePhotoType): Int {
        return when (profilePhotoType) {
            DBProfilePhotoType.DRIVER -> 1
            DBProfilePhotoType.CAR -> 2
        }
    }

    @TypeConverter
    public fun intToProfilePhotoType(value: Int): DBProfilePhotoType {
        // 0, and every number other than 1 or 2, throws IllegalArgumentException when read.
        return when (value) {
            1 -> DBProfilePhotoType.DRIVER
            2 -> DBProfilePhotoType.CAR
            else -> throw IllegalArgumentException()
        }
    }

}
