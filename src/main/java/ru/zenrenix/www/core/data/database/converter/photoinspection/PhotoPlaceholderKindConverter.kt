/*
 * Converts the placeholder kind to and from a Room integer column, using the codes 0 to 5 in both
 * directions. Where a value has no code, both directions fall back to UNKNOWN.
 */
package ru.zenrenix.www.core.data.database.converter.photoinspection

import androidx.room.TypeConverter

internal class PhotoPlaceholderKindConverter {

    @TypeConverter
    public fun photoPlaceholderKindToInt(photoKind: DBPhotoPlaceholderKind): Int {
        // The else branch writes any constant not listed here as 0, so that constant reads back as
        // UNKNOWN.
        return when (photoKind) {
            DBPhotoPlaceholderKind.UNKNOWN -> 0
            DBPhotoPlaceholderKind.FORWARD -> 1
            DBPhotoPlaceholderKind.BEHIND -> 2
            DBPhotoPlaceholderKind.LEFT -> 3
            DBPhotoPlaceholderKind.RIGHT -> 4
            DBPhotoPlaceholderKind.DRIVER -> 5
            else -> 0
        }
    }

    @TypeConverter
    public fun intToPlaceholderKind(value: Int): DBPhotoPlaceholderKind {
        // Out-of-range numbers, for example 9 or -1, also read as UNKNOWN, so this reader never
        // throws.
        return when (value) {
            0 -> DBPhotoPlaceholderKind.UNKNOWN
            1 -> DBPhotoPlaceholderKind.FORWARD
            2 -> DBPhotoPlaceholderKind.BEHIND
            3 -> DBPhotoPlaceholderKind.LEFT
            4 -> DBPhotoPlaceholderKind.RIGHT
            5 -> DBPhotoPlaceholderKind.DRIVER
            else -> DBPhotoPlaceholderKind.UNKNOWN
        }
    }

}
