/*
 * Stores the photo receiving status in a Room integer column as 0, 1 or 2, with a reader that must
 * use the same codes as the writer.
 */
package ru.zenrenix.www.core.data.database.converter.profilephoto

import androidx.room.TypeConverter

internal class ProfileReceivePhotoStatusConverter {

    @TypeConverter
    public fun profilePhotoStatusToInt(profilePhotoStatus: DBReceivePhotoStatus): Int {
        return when (profilePhotoStatus) {
            DBReceivePhotoStatus.DEFAULT -> 0
            DBReceivePhotoStatus.SUCCESS -> 1
            DBReceivePhotoStatus.IN_PROGRESS -> 2
        }
    }

    @TypeConverter
    public fun intToProfilePhotoStatus(value: Int): DBReceivePhotoStatus {
        // Numbers outside 0 to 2, such as 3, throw IllegalArgumentException while the row is read.
        return when (value) {
            0 -> DBReceivePhotoStatus.DEFAULT
            1 -> DBReceivePhotoStatus.SUCCESS
            2 -> DBReceivePhotoStatus.IN_PROGRESS
            else -> throw IllegalArgumentException()
        }
    }

}
