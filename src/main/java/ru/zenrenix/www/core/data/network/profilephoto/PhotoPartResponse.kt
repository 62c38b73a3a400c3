package ru.zenrenix.www.core.data.network.profilephoto

/**
 * One part of a profile photo the server sends: size is the number of parts, partNumber this one.
 */
data class PhotoPartResponse(
    val photoType: ProfilePhotoTypeResponse,
    val data: ByteArray,
    val fileName: String,
    val size: Int,
    val partNumber: Int,
    val result: ProfilePhotoResult
)
