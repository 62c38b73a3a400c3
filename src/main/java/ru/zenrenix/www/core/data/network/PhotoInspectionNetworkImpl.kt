/*
 * Carries photo-inspection traffic between Network and the rest of the app: it decodes server
 * payloads into response objects and sends photo parts. Settings, camera angles and inspections
 * sit in NetworkSubject holders. Profile-photo settings use a BehaviorSubject with a default, and
 * continue signals use a PublishSubject, which replays nothing. Sending a part stores its listener
 * in partListeners under a guid/part key. When the server answers, receivePhotoPartResult removes
 * that listener and calls it, so each listener is called at most once. All the readers share the
 * private DataInputStream helpers for flags and length-prefixed strings.
 */
package ru.zenrenix.www.core.data.network

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.DataInputStream
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import ru.zenrenix.www.Network.Network
import ru.zenrenix.www.core.data.network.photoinspection.CameraAngleResponse
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionInfoResponse
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionNetwork
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionSettingsResponse
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionStateResponse
import ru.zenrenix.www.core.data.network.photoinspection.PhotoInspectionsResponse
import ru.zenrenix.www.core.data.network.photoinspection.PhotoTemplateKindResponse
import ru.zenrenix.www.core.data.network.photoinspection.SendPhotoContinueResponse
import ru.zenrenix.www.core.data.network.profilephoto.ProfilePhotoSettingsResponse

/**
 * Payloads (Network's framing): settings are flags isOn, isByCommand, float maxPhotoSize, flags
 * isUsedPlan, isNeedPlan, int next plan date (unix seconds, 0 = none), byte plan state, flag
 * isNeedExpress, byte express state. Camera angles: a list of [int id, string name, int kind,
 * list of [string language, string name]]. Inspections: a list of [int type, int action,
 * int result]. A part result: string guid, int part, flag success; a continue: string guid,
 * int parts kept.
 */
class PhotoInspectionNetworkImpl @Inject constructor(
    private val network: Network
) : PhotoInspectionNetwork {

    private val settingsSubject = NetworkSubject(PhotoInspectionSettingsResponse())
    private val cameraAnglesSubject = NetworkSubject<List<CameraAngleResponse>>(emptyList())
    private val photoInspectionsSubject = NetworkSubject(PhotoInspectionsResponse())
    private val profilePhotoSettingsSubject = BehaviorSubject.createDefault(ProfilePhotoSettingsResponse())
    private val sendPhotoContinueSubject = PublishSubject.create<SendPhotoContinueResponse>()

    /**
     * The listener of each part sent and not yet answered, by guid and part number.
     */
    private val partListeners = ConcurrentHashMap<String, NetworkResultListener<Any>>()

    /**
     * The holder is built with a default settings object, so this has a value before any settings
     * arrive.
     */
    override val photoInspectionSettings: PhotoInspectionSettingsResponse
        get() = settingsSubject.notNullValue

    override val isConnectionServer: Boolean
        get() = network.isConnectionServer()

    override fun observePhotoInspectionSettings() = settingsSubject.observeNetworkHolder()

    override fun observeCameraAngles() = cameraAnglesSubject.observeNetworkHolder()

    override fun observePhotoInspections() = photoInspectionsSubject.observeNetworkHolder()

    override fun observeProfilePhotoSettings(): Observable<ProfilePhotoSettingsResponse> = profilePhotoSettingsSubject

    override fun observeSendPhotoContinue(): Observable<SendPhotoContinueResponse> = sendPhotoContinueSubject

    override fun observeIsConnected(): Observable<Boolean> = network.observeIsConnected()

    override fun requestCameraAngles() = network.sendGetCameraAngles()

    /**
     * The listener hears the server's answer for this part, or false at once when it was not sent.
     */
    override fun sendPhotoPart(
        photo: ByteArray,
        guid: String,
        cameraAngle: Int,
        photoInspectionType: Byte,
        sendPhotoPart: Long,
        sendPhotoTotalParts: Long,
        photoType: Int,
        listener: NetworkResultListener<Any>
    ) {
        // For guid "a1" and part 2 the key is "a1/2", the same string that receivePhotoPartResult
        // builds from the reply.
        val key = "$guid/$sendPhotoPart"
        // The listener is stored before sending, so an answer that comes back quickly still finds
        // it. Sending the same part again replaces the earlier listener, which is then never
        // called.
        partListeners[key] = listener
        // The part number and the total are narrowed from Long to Int for Network.
        val sent = network.sendPhotoInspectionPart(
            guid, cameraAngle, photoInspectionType, sendPhotoPart.toInt(), sendPhotoTotalParts.toInt(), photoType, photo
        )
        // remove hands back the listener only if no answer has taken it already, so the listener
        // is never called twice.
        if (!sent) partListeners.remove(key)?.onResult(false)
    }

    override fun receivePhotoInspectionSettings(inBuffer: ByteArray) {
        val r = reader(inBuffer)
        // Named arguments are evaluated in the order written, and that order must match the wire
        // order; moving one shifts every later read. The plan state byte and the express state
        // byte index the enum by ordinal.
        settingsSubject.onNext(
            PhotoInspectionSettingsResponse(
                isOn = r.flag(),
                isByCommand = r.flag(),
                maxPhotoSize = r.readFloat(),
                isUsedPlan = r.flag(),
                isNeedPlan = r.flag(),
                nextPlanDate = r.readInt().takeIf { it > 0 }?.let {
                    // Only a positive number of seconds gives a date; 0 or a negative value leaves
                    // nextPlanDate null. The instant is converted in the device's time zone.
                    LocalDateTime.ofInstant(Instant.ofEpochSecond(it.toLong()), ZoneId.systemDefault())
                },
                planState = PhotoInspectionStateResponse.values()[r.readByte().toInt()],
                isNeedExpress = r.flag(),
                expressState = PhotoInspectionStateResponse.values()[r.readByte().toInt()]
            )
        )
    }

    override fun receiveCameraAngles(inBuffer: ByteArray) {
        val r = reader(inBuffer)
        cameraAnglesSubject.onNext(List(r.readInt()) {
            val id = r.readInt()
            val name = r.string()
            // A kind code outside the enum's range falls back to UNKNOWN instead of failing.
            val kind = PhotoTemplateKindResponse.values().getOrElse(r.readInt()) { PhotoTemplateKindResponse.UNKNOWN }
            // The translation count comes after the kind, and each entry is two strings. A count
            // of 0 or less gives an empty map, and a repeated language keeps its last name.
            CameraAngleResponse(id, name, (1..r.readInt()).associate { r.string() to r.string() }, kind)
        })
    }

    override fun receivePhotoInspections(inBuffer: ByteArray) {
        val r = reader(inBuffer)
        // Each inspection is three ints, passed to the constructor in wire order.
        photoInspectionsSubject.onNext(
            PhotoInspectionsResponse(List(r.readInt()) { PhotoInspectionInfoResponse(r.readInt(), r.readInt(), r.readInt()) })
        )
    }

    override fun receiveProfilePhotoSettings(inBuffer: ByteArray) {
        val r = reader(inBuffer)
        // The payload is four flags and then a float. The BehaviorSubject gives each new
        // subscriber this latest value at once.
        profilePhotoSettingsSubject.onNext(
            ProfilePhotoSettingsResponse(r.flag(), r.flag(), r.flag(), r.flag(), r.readFloat())
        )
    }

    override fun receivePhotoPartResult(inBuffer: ByteArray) {
        val r = reader(inBuffer)
        // The string is read before the int inside the template, which rebuilds the same key used
        // when the part was sent.
        val key = "${r.string()}/${r.readInt()}"
        // The success flag is read only when a listener is found; an answer for an unknown or
        // already settled part is ignored.
        partListeners.remove(key)?.onResult(r.flag())
    }

    override fun receiveSendPhotoContinue(inBuffer: ByteArray) {
        val r = reader(inBuffer)
        // The number of parts kept arrives as an int and is widened to Long.
        sendPhotoContinueSubject.onNext(SendPhotoContinueResponse(r.string(), r.readInt().toLong()))
    }

    private fun reader(inBuffer: ByteArray) = DataInputStream(inBuffer.inputStream())

    /**
     * Only byte 1 is true; 0 and every other value read as false.
     */
    private fun DataInputStream.flag() = readByte().toInt() == 1

    private fun DataInputStream.string() =
        ByteArray(readInt()).also { readFully(it) }.toString(charset(network.charsetName))
}
