/*
 * Maps the photo inspection status to the integer Room keeps in its column, and back again. The
 * writer and the reader share the codes 0 to 5, so renumbering one side alone would change the
 * status of rows already stored.
 */
package ru.zenrenix.www.core.data.database.converter.photoinspection

import androidx.room.TypeConverter

internal class PhotoInspectionStatusConverter {

    @TypeConverter
    public fun photoInspectionStatusToInt(dbPhotoInspectionStatus: DBPhotoInspectionStatus): Int {
        return when (dbPhotoInspectionStatus) {
            DBPhotoInspectionStatus.WAITING_PHOTO -> 0
            DBPhotoInspectionStatus.WAITING_SEND -> 1
            DBPhotoInspectionStatus.IN_QUEUE -> 2
            DBPhotoInspectionStatus.SENDING -> 3
            DBPhotoInspectionStatus.COMPLETE -> 4
            DBPhotoInspectionStatus.ERROR -> 5
        }
    }

    @TypeConverter
    public fun intToPhotoInspectionStatus(value: Int): DBPhotoInspectionStatus {
        // Any number outside 0 to 5, for example 6, throws IllegalArgumentException while the row
        // is read; no default status is returned.
        return when (value) {
            0 -> DBPhotoInspectionStatus.WAITING_PHOTO
            1 -> DBPhotoInspectionStatus.WAITING_SEND
            2 -> DBPhotoInspectionStatus.IN_QUEUE
            3 -> DBPhotoInspectionStatus.SENDING
            4 -> DBPhotoInspectionStatus.COMPLETE
            5 -> DBPhotoInspectionStatus.ERROR
            else -> throw IllegalArgumentException()
        }
    }

}
