/*
 * Stores the remote photo status in a Room integer column as the codes 0 to 5, and reads them
 * back. The two methods must keep the same numbering, or stored rows would change meaning.
 */
package ru.zenrenix.www.core.data.database.converter.profilephoto

import androidx.room.TypeConverter

internal class ProfilePhotoStatusConverter {

    @TypeConverter
    public fun profilePhotoStatusToInt(profilePhotoStatus: DBRemotePhotoStatus): Int {
        return when (profilePhotoStatus) {
            DBRemotePhotoStatus.SUCCESS -> 0
            DBRemotePhotoStatus.NO_RIGHT_DRIVER_PHOTO -> 1
            DBRemotePhotoStatus.NO_RIGHT_CAR_PHOTO -> 2
            DBRemotePhotoStatus.UNKNOWN_PHOTO_PART -> 3
            DBRemotePhotoStatus.PHOTO_NOT_FOUND -> 4
            DBRemotePhotoStatus.DIFF_HASH -> 5
        }
    }

    @TypeConverter
    public fun intToProfilePhotoStatus(value: Int): DBRemotePhotoStatus {
        // Only 0 to 4 are matched here. Code 5, which the writer uses for DIFF_HASH, and any other
        // number, such as -1 or 12, read as DIFF_HASH, so this reader never throws.
        return when (value) {
            0 -> DBRemotePhotoStatus.SUCCESS
            1 -> DBRemotePhotoStatus.NO_RIGHT_DRIVER_PHOTO
            2 -> DBRemotePhotoStatus.NO_RIGHT_CAR_PHOTO
            3 -> DBRemotePhotoStatus.UNKNOWN_PHOTO_PART
            4 -> DBRemotePhotoStatus.PHOTO_NOT_FOUND
            else -> DBRemotePhotoStatus.DIFF_HASH
        }
    }

}
