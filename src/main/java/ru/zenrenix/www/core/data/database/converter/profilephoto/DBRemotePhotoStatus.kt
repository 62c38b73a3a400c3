/*
 * Result of a remote photo check: SUCCESS or one of five other outcomes.
 */
package ru.zenrenix.www.core.data.database.converter.profilephoto

enum class DBRemotePhotoStatus {
    SUCCESS,
    NO_RIGHT_DRIVER_PHOTO,
    NO_RIGHT_CAR_PHOTO,
    UNKNOWN_PHOTO_PART,
    PHOTO_NOT_FOUND,
    DIFF_HASH
}
