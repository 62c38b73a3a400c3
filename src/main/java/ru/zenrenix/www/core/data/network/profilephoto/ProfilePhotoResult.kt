/*
 * Outcomes of a profile photo request; isSuccess is true only for SUCCESS.
 */
package ru.zenrenix.www.core.data.network.profilephoto

enum class ProfilePhotoResult {
    SUCCESS,
    NO_RIGHT_DRIVER_PHOTO,
    NO_RIGHT_CAR_PHOTO,
    UNKNOWN_PHOTO_PART,
    PHOTO_NOT_FOUND,
    DIFF_HASH;

    fun isSuccess() = this == SUCCESS
}
