/*
 * Extension functions convert integer codes to and from the photo type and result enums.
 */
package ru.zenrenix.www.core.data.network.profilephoto

private const val PROFILE_PHOTO_RESULT_EXCEPTION = "PROFILE_PHOTO_RESULT_EXCEPTION"

/**
 * Only 1 yields DRIVER; any other value, such as 0 or 2, yields CAR.
 */
fun Int.toProfilePhotoType() = if (this == 1) {
    ProfilePhotoTypeResponse.DRIVER
} else {
    ProfilePhotoTypeResponse.CAR
}

/**
 * Reverses toProfilePhotoType for codes 1 and 2.
 */
fun ProfilePhotoTypeResponse.toInt() = when (this) {
    ProfilePhotoTypeResponse.DRIVER -> 1
    ProfilePhotoTypeResponse.CAR -> 2
}

/**
 * Codes 0 to 4 map in declaration order; any other code becomes DIFF_HASH.
 */
fun Int.toProfilePhotoResult() = when (this) {
    0 -> ProfilePhotoResult.SUCCESS
    1 -> ProfilePhotoResult.NO_RIGHT_DRIVER_PHOTO
    2 -> ProfilePhotoResult.NO_RIGHT_CAR_PHOTO
    3 -> ProfilePhotoResult.UNKNOWN_PHOTO_PART
    4 -> ProfilePhotoResult.PHOTO_NOT_FOUND
    else -> ProfilePhotoResult.DIFF_HASH
}
