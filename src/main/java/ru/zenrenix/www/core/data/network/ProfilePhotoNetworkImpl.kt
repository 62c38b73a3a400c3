/*
 * Decodes profile-photo metadata and photo chunks from binary buffers, republishes them as
 * streams, and sends chunk requests to Network. Photo info for the driver goes to one
 * BehaviorSubject and info for any other type goes to another, so each subscriber gets the latest
 * info. Chunks go through a PublishSubject, so only current subscribers receive them and nothing
 * is replayed.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Optional
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.profilephoto.PhotoInfoResponse
import ru.zenrenix.www.core.data.network.profilephoto.PhotoPartResponse
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoNetwork
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoTypeResponse
import ru.zenrenix.www.core.data.network.profilephoto.toProfilePhotoResult
import ru.zenrenix.www.core.data.network.profilephoto.toProfilePhotoType
import ru.zenrenix.www.core.domain.LogUtils
import ru.zenrenix.www.utils.Utils

class ProfilePhotoNetworkImpl @Inject constructor(
    private val network: Network
) : ProfilePhotoNetwork {

    private val driverPhotoSubject: BehaviorSubject<PhotoInfoResponse> = BehaviorSubject.create()

    private val carPhotoSubject: BehaviorSubject<PhotoInfoResponse> = BehaviorSubject.create()

    private val photoPartSubject: PublishSubject<Optional<PhotoPartResponse>> = PublishSubject.create()

    override fun receivePhotoInfo(inBuffer: ByteArray, photoType: ProfilePhotoTypeResponse) {
        var dataLen = Utils.ByteaToInt(inBuffer, 0)
        // Using >= rather than > reserves the flag byte after the name. With a 10-byte buffer a
        // 5-byte name is accepted and the flag is read at index 9, while a 6-byte name is
        // rejected.
        if (dataLen < 0 || dataLen >= inBuffer.size - 4) return
        val photoName = Utils.ByteaToString(inBuffer, 4, dataLen, network.charsetName)
        val isDefault = inBuffer[4 + dataLen] == 0x1.toByte()
        val response = PhotoInfoResponse(
            photoHash = photoName!!,
            isPhotoVerified = isDefault
        )
        // Every type other than DRIVER, not only a car type, goes to the car subject.
        if (photoType === ProfilePhotoTypeResponse.DRIVER) {
            driverPhotoSubject.onNext(response)
        } else {
            carPhotoSubject.onNext(response)
        }
    }

    /**
     * Layout: a type byte at 0, the name length at 1 and then the name. After it come the
     * partNumber int, the allPartCount int, the chunk length, the chunk bytes and a final result
     * byte.
     */
    override fun receivePhotoPart(inBuffer: ByteArray) {
        var arrayPos = 0

        val photoType = inBuffer[arrayPos]
        arrayPos += 1
        var dataLen = Utils.ByteaToInt(inBuffer, arrayPos)
        arrayPos += 4
        if (dataLen < 0 || dataLen > inBuffer.size - arrayPos) return
        val fileName = Utils.ByteaToString(inBuffer, arrayPos, dataLen, network.charsetName)
        arrayPos += dataLen
        val numFile = Utils.ByteaToInt(inBuffer, arrayPos)
        arrayPos += 4
        LogUtils.debug("elementArray -2  " + numFile.toString() + " ")
        val numPart = Utils.ByteaToInt(inBuffer, arrayPos)
        arrayPos += 4
        dataLen = Utils.ByteaToInt(inBuffer, arrayPos)
        arrayPos += 4
        // Again >= keeps the result byte in range. With arrayPos at 20 in a 30-byte buffer, a
        // 9-byte chunk fills 20..28 and the result is read at 29.
        if (dataLen < 0 || dataLen >= inBuffer.size - arrayPos) return
        val partData = inBuffer.copyOfRange(arrayPos, (arrayPos + dataLen))
        arrayPos += dataLen

        val result = inBuffer[arrayPos].toInt().toProfilePhotoResult()
        val response = PhotoPartResponse(
            photoType = photoType.toInt().toProfilePhotoType(),
            photoPart = partData,
            photoHash = fileName!!,
            allPartCount = numPart,
            partNumber = numFile,
            photoResult = result
        )
        photoPartSubject.onNext(Optional.of(response))
    }

    /**
     * photoType is narrowed to Byte, so only its low 8 bits are sent.
     */
    override fun sendRequestProfilePhotoPart(photoType: Int, hash: String, photoNumber: Int, photoSize: Int) {
        LogUtils.debug("sendRequestProfilePhotoPart photoNumber = $photoNumber")
        network.sendGetPhotoPart(
            photoType.toByte(),
            hash,
            photoNumber,
            photoSize
        )
    }

    override fun observeDriverPhoto(): Observable<PhotoInfoResponse> = driverPhotoSubject

    override fun observeCarPhoto(): Observable<PhotoInfoResponse> = carPhotoSubject

    override fun observePhotoPart(): Observable<Optional<PhotoPartResponse>> = photoPartSubject
}
