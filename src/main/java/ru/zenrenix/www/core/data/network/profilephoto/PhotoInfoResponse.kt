/*
 * Holds a photo's hash and whether that photo is verified.
 */
package ru.zenrenix.www.core.data.network.profilephoto

data class PhotoInfoResponse(
    val photoHash: String,
    val isPhotoVerified: Boolean
)
