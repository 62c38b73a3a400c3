package ru.zenrenix.www.menu.controller.profilephoto

import ru.zenrenix.www.core.data.database.converter.photoinspection.DBPhotoType
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBProfilePhotoType
import ru.zenrenix.www.core.data.database.converter.profilephoto.DBRemotePhotoStatus
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoResult
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoTypeResponse

private const val PROFILE_CAR_PHOTO = "CAR"
private const val PROFILE_DRIVER_PHOTO = "DRIVER"

private const val DIRECTORY_PROFILE_PHOTO = "profilephoto"
private const val PROFILE_PHOTO_FILE_NAME_FORMAT = "%s.jpeg"

/**
 * Each part is 100 * 1024 = 102400 bytes, so a 250 KB (256000-byte) photo goes out as three parts:
 * 102400, 102400 and 51200 bytes.
 */
private const val PHOTO_PART_SIZE = 100 * 1024
private const val FIRST_PHOTO_NUMBER = 1
/**
 * Negative, so it cannot clash with a real part number; those start at FIRST_PHOTO_NUMBER = 1.
 */
private const val ALL_PHOTO_RECEIVED_NUMBER = -1
private const val PHOTO_PART_SEND_TIMEOUT = 30L

/**
 * The when has no else branch, so a new ProfilePhotoTypeResponse value will not compile until it
 * is mapped here and in toPhotoType.
 */
private fun ProfilePhotoTypeResponse.toDBProfilePhotoType() =
    when (this) {
        ProfilePhotoTypeResponse.CAR -> DBProfilePhotoType.CAR
        ProfilePhotoTypeResponse.DRIVER -> DBProfilePhotoType.DRIVER
    }

private fun ProfilePhotoTypeResponse.toPhotoType() =
    when (this) {
        ProfilePhotoTypeResponse.CAR -> DBPhotoType.CAR_PHOTO
        ProfilePhotoTypeResponse.DRIVER -> DBPhotoType.DRIVER_PHOTO
    }

/**
 * Exhaustive without else: every new ProfilePhotoResult needs a matching DBRemotePhotoStatus.
 */
private fun ProfilePhotoResult.toDBProfilePhotoStatus() =
    when (this) {
        ProfilePhotoResult.SUCCESS -> DBRemotePhotoStatus.SUCCESS
        ProfilePhotoResult.NO_RIGHT_CAR_PHOTO -> DBRemotePhotoStatus.NO_RIGHT_CAR_PHOTO
        ProfilePhotoResult.NO_RIGHT_DRIVER_PHOTO -> DBRemotePhotoStatus.NO_RIGHT_DRIVER_PHOTO
        ProfilePhotoResult.UNKNOWN_PHOTO_PART -> DBRemotePhotoStatus.UNKNOWN_PHOTO_PART
        ProfilePhotoResult.PHOTO_NOT_FOUND -> DBRemotePhotoStatus.PHOTO_NOT_FOUND
        ProfilePhotoResult.DIFF_HASH -> DBRemotePhotoStatus.DIFF_HASH
    }
