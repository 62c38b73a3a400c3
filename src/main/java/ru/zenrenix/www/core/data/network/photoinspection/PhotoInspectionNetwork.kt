/*
 * The observe methods return streams, most wrapped in NetworkHolder, while profile photo settings,
 * the continue notice and the connection flag come as plain Observables. The receive methods take
 * raw byte buffers. The settings and the connection state can also be read synchronously through
 * the two properties.
 */
package ru.zenrenix.www.core.data.network.photoinspection

import io.reactivex.Observable
import ru.zenrenix.www.core.data.network.NetworkHolder
import ru.zenrenix.www.core.data.network.NetworkResultListener
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoSettingsResponse

/**
 * The server's photo inspection messages: its settings, the camera angles to photograph, the
 * inspections it asks for, and the upload of inspection photos in parts.
 */
interface PhotoInspectionNetwork {

    /**
     * Read synchronously, without subscribing.
     */
    val photoInspectionSettings: PhotoInspectionSettingsResponse

    val isConnectionServer: Boolean

    fun observePhotoInspectionSettings(): Observable<NetworkHolder<PhotoInspectionSettingsResponse>>

    fun observeCameraAngles(): Observable<NetworkHolder<List<CameraAngleResponse>>>

    fun observePhotoInspections(): Observable<NetworkHolder<PhotoInspectionsResponse>>

    fun observeProfilePhotoSettings(): Observable<ProfilePhotoSettingsResponse>

    /**
     * Emits SendPhotoContinueResponse, which carries the upload guid and the count of parts the
     * server already holds.
     */
    fun observeSendPhotoContinue(): Observable<SendPhotoContinueResponse>

    fun observeIsConnected(): Observable<Boolean>

    fun requestCameraAngles()

    /**
     * Sends one part of an inspection photo upload; the outcome is reported through listener
     * rather than returned, and sendPhotoPart and sendPhotoTotalParts travel with the part.
     */
    fun sendPhotoPart(
        photo: ByteArray,
        guid: String,
        cameraAngle: Int,
        photoInspectionType: Byte,
        sendPhotoPart: Long,
        sendPhotoTotalParts: Long,
        photoType: Int,
        listener: NetworkResultListener<Any>
    )

    fun receivePhotoInspectionSettings(inBuffer: ByteArray)

    fun receiveCameraAngles(inBuffer: ByteArray)

    fun receivePhotoInspections(inBuffer: ByteArray)

    fun receiveProfilePhotoSettings(inBuffer: ByteArray)

    fun receivePhotoPartResult(inBuffer: ByteArray)

    fun receiveSendPhotoContinue(inBuffer: ByteArray)
}
