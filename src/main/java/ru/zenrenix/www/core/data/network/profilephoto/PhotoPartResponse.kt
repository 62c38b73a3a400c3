package ru.zenrenix.www.core.data.network.profilephoto

/**
 * One part of a profile photo the server sends: the photo's hash (its file name), the part's bytes,
 * the number of parts and this part's number.
 */
data class PhotoPartResponse(
    val photoType: ProfilePhotoTypeResponse,
    val photoPart: ByteArray,
    val photoHash: String,
    val allPartCount: Int,
    val partNumber: Int,
    val photoResult: ProfilePhotoResult
)
