/*
 * Declares profile photo traffic. Photo info arrives as a buffer tagged driver or car, and parts
 * arrive as buffers. Parts are requested by type, hash, number and size, and streams expose both
 * photos and each part.
 */
package ru.zenrenix.www.core.data.network.profilephoto

import io.reactivex.Observable
import java.util.Optional

interface ProfilePhotoNetwork {

    fun receivePhotoInfo(inBuffer: ByteArray, photoType: ProfilePhotoTypeResponse)

    fun receivePhotoPart(inBuffer: ByteArray)

    fun sendRequestProfilePhotoPart(photoType: Int, photoHash: String, partNumber: Int, partSize: Int)

    fun observeDriverPhoto(): Observable<PhotoInfoResponse>

    fun observeCarPhoto(): Observable<PhotoInfoResponse>

    fun observePhotoPart(): Observable<Optional<PhotoPartResponse>>
}
